/*
 * Adapts a MAX ad's own revenue data to AdInfo, passing most getters straight through to the
 * wrapped MaxAd. Revenue is reported in USD. Precision strings become the same numeric codes that
 * AdRevenueData uses, and isBidding inspects the waterfall while logging it.
 */
package app.ads.revenue;

import androidx.datastore.preferences.protobuf.EnumOrdinals;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxNetworkResponseInfo;

import java.util.List;

import ads.mediation.AdInfo;

import adlog.AdLogger;

public final class MaxAdRevenue implements AdInfo {

    public final MaxAd maxAd;

    public MaxAdRevenue(MaxAd maxAd) {
        this.maxAd = maxAd;
    }

    @Override
    public String getAdUnitId() {
        return maxAd.getAdUnitId();
    }

    @Override
    public String getLabel() {
        return maxAd.getFormat().getLabel();
    }

    @Override
    public String getNetworkName() {
        return maxAd.getNetworkName();
    }

    @Override
    public String getNetworkPlacement() {
        return maxAd.getNetworkPlacement();
    }

    @Override
    public double getRevenue() {
        return maxAd.getRevenue();
    }

    @Override
    public String getAdFormat() {
        return "USD";
    }

    @Override
    public int getRevenuePrecision() {
        // Returns the code whose label equals the MAX precision string, e.g. "exact" gives 2; a
        // null or unknown string matches nothing and falls through to 5.
        String revenuePrecision = maxAd.getRevenuePrecision();
        for (int precision : EnumOrdinals.storedValues(5)) {
            String precisionStr = switch (precision) {
                case 1 -> "publisher_defined";
                case 2 -> "exact";
                case 3 -> "estimated";
                case 4 -> "undefined";
                case 5 -> "";
                default -> throw null;
            };

            if (precisionStr.equals(revenuePrecision))
                return precision;
        }
        return 5;
    }

    @Override
    public boolean isBidding() {
        boolean result = false;
        MaxAdWaterfallInfo waterfallInfo = maxAd.getWaterfall();
        List<MaxNetworkResponseInfo> responseInfoList;
        MaxNetworkResponseInfo responseInfo = null;
        // With no waterfall or no response list, the result stays false.
        if (waterfallInfo != null && (responseInfoList = waterfallInfo.getNetworkResponses()) != null) {
            for (MaxNetworkResponseInfo r : responseInfoList) {
                StringBuilder builder = new StringBuilder();
                builder.append("Network -> ").append(r.getMediatedNetwork())
                        .append("\n...isBiding: ").append(r.isBidding())
                        .append("\n...adLoadState: ").append(r.getAdLoadState())
                        .append("\n...latency: ").append(r.getLatencyMillis()).append(" milliseconds")
                        .append("\n...credentials: ").append(r.getCredentials());
                if (r.getError() != null)
                    builder.append("\n...error: ").append(r.getError());
                // Every response up to and including the first loaded one is logged; the break
                // skips later entries.
                AdLogger.log(AdLogger.LogLevel2.INFO, builder.toString());
                // The first network that actually loaded is taken as the one that served the ad,
                // and its bidding flag becomes the result.
                if (r.getAdLoadState() == MaxNetworkResponseInfo.AdLoadState.AD_LOADED) {
                    responseInfo = r;
                    break;
                }
            }
        }
        if (responseInfo != null) {
            result = responseInfo.isBidding();
        }
        return result;
    }
}
