// Stand-in for AppLovin MAX's MaxAd: the loaded-ad facts the code reads (no ad is ever loaded by this stand-in).
package com.applovin.mediation;

public interface MaxAd {
    MaxAdFormat getFormat();

    String getAdUnitId();

    String getNetworkName();

    String getNetworkPlacement();

    double getRevenue();

    String getRevenuePrecision();

    MaxAdWaterfallInfo getWaterfall();
}
