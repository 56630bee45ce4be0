/*
 * Event payload for a play action: whether the content was cached, plus source, place and sid,
 * serialized by Gson under the annotated keys. Its event name and category come from overriding
 * BaseDeviceRequest's hooks, and all fields are fixed at construction with no setters.
 */
package com.fenreria.sdk;

import com.google.gson.annotations.SerializedName;

public class PlayEvent extends BaseDeviceRequest {

    @SerializedName("cached")
    private boolean cached;

    @SerializedName("source")
    private String source;

    @SerializedName("place")
    private String place;

    @SerializedName("sid")
    private String sid;

    public PlayEvent(boolean cached, String source, String place, String sid) {
        this.cached = cached;
        this.source = source;
        this.place = place;
        this.sid = sid;
    }

    @Override
    public String getEventName() {
        // Returned as the event name, while getCategory below returns the same category string
        // that ShowEvent uses.
        return "play";
    }

    @Override
    public String getCategory() {
        return "adflysdk_interstitial";
    }
}
