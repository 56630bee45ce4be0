/*
 * Detects vendor ROMs by comparing Build.MANUFACTURER ignoring case; a null manufacturer matches
 * neither.
 */
package com.fenreria.sdk;

import android.os.Build;

/**
 * Which vendor ROM the device runs, by its manufacturer.
 */
public class RomUtils {
    public static boolean isMiui() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMeizu() {
        return "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
