// Stand-in for AdMob's com.google.android.gms.ads.MediaContent.
package com.google.android.gms.ads;

public interface MediaContent {
    VideoController getVideoController();
}
