package com.fenreria.sdk;

/**
 * Interstitial "play" event. Reports whether the ad was cached, plus its source, place and sid.
 */
public class PlayEvent extends BaseDeviceRequest {

    @v8.c_2("cached")
    private boolean cached;

    @v8.c_2("source")
    private String source;

    @v8.c_2("place")
    private String place;

    @v8.c_2("sid")
    private String sid;

    public PlayEvent(boolean cached, String source, String place, String sid) {
        this.cached = cached;
        this.source = source;
        this.place = place;
        this.sid = sid;
    }

    @Override
    public String getEventName() {
        return "play";
    }

    @Override
    public String getCategory() {
        return "adflysdk_interstitial";
    }
}
