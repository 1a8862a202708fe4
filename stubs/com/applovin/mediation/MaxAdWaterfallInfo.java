// Stand-in for AppLovin MAX's MaxAdWaterfallInfo.
package com.applovin.mediation;

import java.util.List;

public interface MaxAdWaterfallInfo {
    List<MaxNetworkResponseInfo> getNetworkResponses();
}
