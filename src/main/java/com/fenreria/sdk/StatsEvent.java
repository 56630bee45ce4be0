/*
 * Base of stats events: subclasses name a category and an event, and toJsonElement turns the event
 * into a JSON record stamped with its creation time.
 */
package com.fenreria.sdk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A stats event: its Gson fields plus "module" (the category, by which uploads group events),
 * "event" and "ts".
 */
public abstract class StatsEvent {
    /**
     * Transient, so Gson skips it, and only "ts" carries the time of construction.
     */
    private final transient long time = System.currentTimeMillis();

    public abstract String getCategory();

    public abstract String getEventName();

    /**
     * For example, category "ad" and event "show" give "ad.show".
     */
    public String getName() {
        return getCategory() + "." + getEventName();
    }

    public JsonElement toJsonElement() {
        JsonObject json = JsonResponseParser.gson.toJsonTree(this).getAsJsonObject();
        json.addProperty("module", getCategory());
        json.addProperty("event", getEventName());
        json.addProperty("ts", time);
        return json;
    }
}
