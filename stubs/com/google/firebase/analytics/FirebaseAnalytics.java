// Stand-in for Firebase Analytics com.google.firebase.analytics.FirebaseAnalytics: events are kept in memory only.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();
    /** Names of the events logged so far (nothing is sent anywhere). */
    public static final List<String> loggedEvents = new ArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) { return INSTANCE; }

    /**
     * Keeps only the name and drops params.
     */
    public void logEvent(String name, Bundle params) { loggedEvents.add(name); }
}
