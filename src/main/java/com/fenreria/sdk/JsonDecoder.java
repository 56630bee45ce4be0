/*
 * Gson deserializer that builds an AdvertData and its attached AdObject from one JSON object, both
 * read by a second Gson that maps camelCase fields to snake_case keys.
 */
package com.fenreria.sdk;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * Reads an ad: the AdvertData fields and, from the same JSON object, its AdObject ("link",
 * "assets").
 */
public class JsonDecoder implements JsonDeserializer<AdvertData> {
    /**
     * This Gson has no deserializer registered, so reading AdvertData with it cannot call back
     * into this class and recurse; for example, the field styleId is read from the key style_id.
     */
    private static final Gson plain = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create();

    @Override
    public AdvertData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        AdvertData data = plain.fromJson(json, typeOfT);
        // The same JSON object is read a second time as an AdObject, so a key that both types
        // declare fills both.
        data.setAdObject(decode(plain, json, data.getStyleId()));
        return data;
    }

    public static AdObject decode(Gson gson, JsonElement json, String styleId) {
        return gson.fromJson(json, AdObject.class);
    }
}
