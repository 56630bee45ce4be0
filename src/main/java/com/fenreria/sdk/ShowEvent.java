package com.fenreria.sdk;

/**
 * Interstitial "show" event. Carries the widget id as "wid" and the outcome as "result".
 */
public class ShowEvent extends BaseDeviceRequest {

    @v8.c_2("wid")
    private String widgetId;

    @v8.c_2("result")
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
        @v8.c_2("success")
        private boolean success;

        @v8.c_2("error")
        private int error;

        @v8.c_2("msg")
        private String msg;

        @v8.c_2("duration")
        private float duration;

        public Result(boolean success, int error, String msg, long durationMs) {
            this.success = success;
            this.error = error;
            this.msg = msg;
            // Reported in seconds, so 1500 ms becomes 1.5.
            this.duration = (float) (durationMs / 1000.0);
        }

        public Result() {
        }
    }
}
