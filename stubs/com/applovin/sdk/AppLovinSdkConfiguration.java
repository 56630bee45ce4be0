// Stand-in for the AppLovin MAX SDK's com.applovin.sdk.AppLovinSdkConfiguration (empty).
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
