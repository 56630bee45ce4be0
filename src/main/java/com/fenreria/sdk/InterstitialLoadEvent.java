/*
 * Describes one interstitial load outcome as a device request filed under category
 * adflysdk_interstitial with event name load. Gson writes the widget id under the key wid and the
 * nested LoadResult under result, whose fields go out as success, error, msg and duration.
 */
package com.fenreria.sdk;

import com.google.gson.annotations.SerializedName;

public class InterstitialLoadEvent extends BaseDeviceRequest {
    @SerializedName("wid")
    private String widId;

    @SerializedName("result")
    private LoadResult result;

    public InterstitialLoadEvent(String widId, LoadResult result) {
        super();
        this.widId = widId;
        this.result = result;
    }

    @Override
    public String getCategory() {
        return "adflysdk_interstitial";
    }

    @Override
    public String getEventName() {
        return "load";
    }

    public static class LoadResult {
        @SerializedName("success")
        private boolean success;
        @SerializedName("error")
        private int errorCode;
        @SerializedName("msg")
        private String message;
        @SerializedName("duration")
        private float duration;

        /**
         * Leaves every field at its Java default: false, 0, null and 0.0.
         */
        public LoadResult() {

        }

        public LoadResult(boolean success, int errorCode, String message, long duration) {
            this.success = success;
            this.errorCode = errorCode;
            this.message = message;
            // Converts milliseconds to seconds, e.g. 1500 ms becomes 1.5; dividing by 1000.0 keeps
            // the fraction that integer division would drop.
            this.duration = (float) (duration / 1000.0);
        }
    }
}
