// Stand-in for the Facebook SDK's com.facebook.FacebookSdk (flags are only kept; nothing is sent).
package com.facebook;

public final class FacebookSdk {
    private static boolean autoInitEnabled, autoLogAppEventsEnabled, advertiserIDCollectionEnabled, fullyInitialized;

    public static void setAutoInitEnabled(boolean flag) { autoInitEnabled = flag; }

    public static void setAutoLogAppEventsEnabled(boolean flag) { autoLogAppEventsEnabled = flag; }

    public static void setAdvertiserIDCollectionEnabled(boolean flag) { advertiserIDCollectionEnabled = flag; }

    public static void fullyInitialize() { fullyInitialized = true; }
}
