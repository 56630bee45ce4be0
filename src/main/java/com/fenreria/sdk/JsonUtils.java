/*
 * Static helpers that read one member of a JsonObject; the primitive reads fall back to a default
 * instead of throwing, and the object and array reads return null when the member is absent or of
 * another kind.
 */
package com.fenreria.sdk;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Lenient reads of a JSON object's members: a missing or mistyped member gives the default.
 */
public class JsonUtils {
    public static JsonObject getJsonObject(JsonObject json, String name) {
        JsonElement e = json.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    public static String getString(JsonObject json, String name, String def) {
        try {
            JsonElement e = json.get(name);
            // A number primitive comes back as its text, for example 12 as "12"; a JSON null
            // member is not a primitive and gives def.
            return e != null && e.isJsonPrimitive() ? e.getAsString() : def;
        } catch (Exception ex) {
            return def;
        }
    }

    public static boolean getBoolean(JsonObject json, String name, boolean def) {
        try {
            JsonElement e = json.get(name);
            // A string primitive is parsed, so "true" in any letter case gives true, and any other
            // text gives false without an exception.
            return e != null && e.isJsonPrimitive() ? e.getAsBoolean() : def;
        } catch (Exception ex) {
            return def;
        }
    }

    public static int getInt(JsonObject json, String name, int def) {
        try {
            JsonElement e = json.get(name);
            // A number is truncated, so 3.7 gives 3; a string must parse as an int, so "3.7" or
            // "abc" throws and gives def.
            return e != null && e.isJsonPrimitive() ? e.getAsInt() : def;
        } catch (Exception ex) {
            return def;
        }
    }

    public static String[] getStringArray(JsonObject json, String name) {
        JsonElement e = json.get(name);
        if (e == null || !e.isJsonArray()) {
            return null;
        }
        JsonArray array = e.getAsJsonArray();
        String[] result = new String[array.size()];
        for (int i = 0; i < result.length; i++) {
            // An object element makes getAsString throw, and this method catches nothing.
            result[i] = array.get(i).isJsonNull() ? null : array.get(i).getAsString();
        }
        return result;
    }
}
