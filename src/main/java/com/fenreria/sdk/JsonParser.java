/*
 * Contract for turning a Gson JsonElement into a value of type T.
 */
package com.fenreria.sdk;

public interface JsonParser<T> {

    T parse(com.google.gson.JsonElement parent);
}
