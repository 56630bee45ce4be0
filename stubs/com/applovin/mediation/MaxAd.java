// Stand-in for the AppLovin MAX SDK's com.applovin.mediation.MaxAd.
package com.applovin.mediation;

public interface MaxAd {
    MaxAdFormat getFormat();

    String getAdUnitId();

    String getNetworkName();

    double getRevenue();
}
