package com.fenreria.sdk;

public class InterstitialLoadEvent extends BaseDeviceRequest {
    @v8.c_2("wid")
    private String widId;

    @v8.c_2("result")
    private LoadResult result;

    public InterstitialLoadEvent(String widId, LoadResult result) {
        super();
        this.widId = widId;
        this.result = result;
    }

    @Override
    public String getChannel() {
        return "adflysdk_interstitial";
    }

    @Override
    public String getAction() {
        return "load";
    }

    public static class LoadResult {
        @v8.c_2("success")
        private boolean success;
        @v8.c_2("error")
        private int errorCode;
        @v8.c_2("msg")
        private String message;
        @v8.c_2("duration")
        private float duration;

        /**
         * Leaves success false, errorCode 0, message null and duration 0.
         */
        public LoadResult() {

        }

        public LoadResult(boolean success, int errorCode, String message, long duration) {
            this.success = success;
            this.errorCode = errorCode;
            this.message = message;
            // Dividing by 1000.0 keeps the fraction: 1500 ms becomes 1.5 seconds, where 1500 /
            // 1000 would give 1.
            this.duration = (float) (duration / 1000.0);
        }
    }
}
