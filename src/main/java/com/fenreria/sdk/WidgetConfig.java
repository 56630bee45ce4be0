/*
 * Holds a widget's id, min and max counts, enabled flag and level, decoded from JSON or built with
 * the three-value constructor.
 */
package com.fenreria.sdk;

import com.google.gson.annotations.SerializedName;

public class WidgetConfig {

    @SerializedName("wid")
    private String widgetId;
    /**
     * Because a no-argument constructor exists, Gson runs it, so keys missing from the JSON keep
     * these defaults: counts of 0 and enabled true.
     */
    private int minCount = 0;
    private int maxCount = 0;
    private boolean enabled = true;
    private int level;

    public int getLevel() {
        return level;
    }

    public int getMinCount() {
        return minCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public String getWid() {
        return widgetId;
    }

    public boolean isEnabled() {
        return enabled;
    }

	/**
	 * enabled stays true and the id stays null when an object is built this way.
	 */
	public WidgetConfig(int minCount, int maxCount, int level) {
        this.minCount = minCount;
        this.maxCount = maxCount;
        this.level = level;
    }
    
    public WidgetConfig(){}
}
