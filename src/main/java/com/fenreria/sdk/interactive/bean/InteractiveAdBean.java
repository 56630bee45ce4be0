/*
 * Holder whose single field has no setter here, so callers only read it; InteractiveAdView checks
 * it for null before use.
 */
package com.fenreria.sdk.interactive.bean;

import com.fenreria.sdk.AdvertData;

/**
 * Reply of an interactive ad query (fields at the root, snake_case): the ad, absent when the
 * server has none to fill.
 */
public class InteractiveAdBean {
    private AdvertData ad;

    public AdvertData getAd() {
        return ad;
    }
}
