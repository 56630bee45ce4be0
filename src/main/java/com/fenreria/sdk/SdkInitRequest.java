/*
 * Stats event reporting how SDK initialization ended (success flag, status, message and raw
 * response), plus the device fields inherited from BaseDeviceRequest.
 */
package com.fenreria.sdk;

import com.google.gson.annotations.SerializedName;

public class SdkInitRequest extends BaseDeviceRequest {
    public SdkInitRequest(boolean success, int status, String message, String response) {
        this.success = success;
        this.status = status;
        this.message = message;
        this.response = response;
    }

    /**
     * Category and event name are fixed, so every instance is reported under the same pair.
     */
    @Override
    public String getCategory() {
        return "adflysdk_rewarded_video";
    }

    @Override
    public String getEventName() {
        return "sdkInitialization";
    }

    @SerializedName("success")
    private boolean success;

    @SerializedName("status")
    private int status;

    @SerializedName("msg")
    private String message;

    @SerializedName("response")
    private String response;
}
