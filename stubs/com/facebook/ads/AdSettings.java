// Stand-in for the Facebook Audience Network com.facebook.ads.AdSettings (settings are only kept).
package com.facebook.ads;

public class AdSettings {
    private static String[] dataProcessingOptions = new String[0];

    public static void setDataProcessingOptions(String[] options) { dataProcessingOptions = options; }
}
