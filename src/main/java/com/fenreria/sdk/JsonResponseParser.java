/*
 * Decodes a JSON response into the given class with one shared Gson, optionally after walking down
 * a chain of object keys first; decoding failures surface as JsonParseException, which
 * ApiResponseHandler reports as error -1000.
 */
package com.fenreria.sdk;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

public class JsonResponseParser<T> implements JsonParser<T> {

    private final Class<T> type;
    private final String[] pathKeys;

    public JsonResponseParser(Class<T> type) {
        this(type, new String[0]);
    }

    public JsonResponseParser(Class<T> type, String... pathKeys) {
        this.type = type;
        this.pathKeys = pathKeys;
    }

    @Override
    public T parse(JsonElement rawResponse) {
        // Step 1: Navigate to inner JSON node if needed
        JsonElement jsonElement = rawResponse;
         if (pathKeys != null && pathKeys.length > 0) {
            for (String key : pathKeys) {
                // For keys ("data", "ad") this reads raw.data.ad; a missing key before the last
                // yields null, and the next getAsJsonObject throws here, outside the try below.
                jsonElement = jsonElement.getAsJsonObject().get(key);
            }
        }
        // Step 2: Deserialize
        try {
            T result = gson.fromJson(jsonElement, type);
            // A null result, such as from a missing last key, becomes an error carrying the whole
            // raw response pretty-printed, and the catch below rewraps it with that message.
            if (result == null) {
                throw new com.google.gson.JsonParseException("json parse error: \n" + new GsonBuilder().setPrettyPrinting().create().toJson(rawResponse));
            }
            return result;
        } catch (Exception e) {
            throw new com.google.gson.JsonParseException(e.getMessage());
        }
    }
    /**
     * Java field names map to lower_case_with_underscores JSON keys, and AdvertData and its
     * subclasses go through JsonDecoder instead of reflective mapping.
     */
    public static Gson gson = new GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .registerTypeHierarchyAdapter(
                    AdvertData.class, new JsonDecoder()
            )
            .create();
}
