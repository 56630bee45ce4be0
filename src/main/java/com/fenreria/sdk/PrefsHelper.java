/*
 * Reads and writes int and string values in one private SharedPreferences file used by all these
 * helpers. Getters return the given default when the name is absent. Setters use apply(), so later
 * reads see the new value at once while the disk write happens in the background.
 */
package com.fenreria.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    public static int getIntPreference(Context context, String name, int def) {
        SharedPreferences prefs = getPrefs(context);
        // Throws ClassCastException if the name already holds a value of another type.
        return prefs.getInt(name, def);
    }

    public static void putIntPreference(Context context, String name, int value) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putInt(name, value).apply();
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("com.fenreria.sdk_preferences", Context.MODE_PRIVATE);
    }

    public static void putStringPreference(Context context, String name, String value) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putString(name, value).apply();
    }

    public static String getStringPreference(Context context, String name, String def) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(name, def);
    }
}
