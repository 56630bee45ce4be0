// Stand-in for the AppsFlyer SDK's com.appsflyer.AppsFlyerConversionListener (never called).
package com.appsflyer;

/**
 * Declares none of the SDK's conversion and attribution callbacks.
 */
public interface AppsFlyerConversionListener {
}
