/*
 * Event payload for a show attempt, holding a widget id and a nested Result with success, error
 * code, message and duration. It shares its category string with PlayEvent and uses "show" as its
 * event name.
 */
package com.fenreria.sdk;

import com.google.gson.annotations.SerializedName;

public class ShowEvent extends BaseDeviceRequest {

    @SerializedName("wid")
    private String widgetId;

    @SerializedName("result")
    private Result result;

    public ShowEvent(String widgetId, Result result) {
        this.widgetId = widgetId;
        this.result = result;
    }

    @Override
    public String getCategory() {
        return "adflysdk_interstitial";
    }

    @Override
    public String getEventName() {
        return "show";
    }

    public static class Result {
        @SerializedName("success")
        private boolean success;

        @SerializedName("error")
        private int error;

        @SerializedName("msg")
        private String msg;

        @SerializedName("duration")
        private float duration;

        /**
         * Duration arrives in milliseconds and is stored in seconds; dividing by 1000.0 keeps
         * fractions, so 1500 ms becomes 1.5.
         */
        public Result(boolean success, int error, String msg, long durationMs) {
            this.success = success;
            this.error = error;
            this.msg = msg;
            this.duration = (float) (durationMs / 1000.0);
        }

        /**
         * Leaves success false, error 0, msg null and duration 0.
         */
        public Result() {
        }
    }
}
