/*
 * Holds a parsed configuration reply: one WidgetConfig plus a list of ExpiringUrlList items,
 * exposed through getters.
 */
package com.fenreria.sdk;

import java.util.List;

public class ConfigResponse {
    private WidgetConfig config;
    private List<ExpiringUrlList> items;

    public WidgetConfig getConfig() {
        return config;
    }

    public List<ExpiringUrlList> getItems() {
        return items;
    }
}
