// Stand-in for AdMob's com.google.android.gms.ads.AdRequest.
package com.google.android.gms.ads;

public class AdRequest {
    /** AdRequest.ERROR_CODE_NO_FILL of the real SDK. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {}

    public static class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
