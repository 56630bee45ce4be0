/*
 * Uses the platform's default http.agent system property, which is null when unset.
 */
package com.fenreria.sdk;

import android.content.Context;

/**
 * User-Agent header of the SDK's requests.
 */
public class UserAgents {
    public static String getUserAgent(Context context) {
        return System.getProperty("http.agent");
    }
}
