package com.fenreria.sdk;

/**
 * Stats event carrying the result of SDK initialization. Category and event name are the same
 * fixed strings for every instance.
 */
public class SdkInitRequest extends BaseDeviceRequest {
    public SdkInitRequest(boolean success, int status, String message, String response) {
        this.success = success;
        this.status = status;
        this.message = message;
        this.response = response;
    }

    @Override
    public String getCategory() {
        return "adflysdk_rewarded_video";
    }

    @Override
    public String getEventName() {
        return "sdkInitialization";
    }

    @v8.c_2("success")
    private boolean success;

    @v8.c_2("status")
    private int status;

    @v8.c_2("msg")
    private String message;

    @v8.c_2("response")
    private String response;
}
