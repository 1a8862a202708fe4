/*
 * Immutable AdInfo view of one AdMob paid event, whose values are copied once from the public
 * fields of an AdRevenueBuilder.
 */
package app.ads.revenue;

import com.google.android.gms.ads.AdValue;

import ads.mediation.AdInfo;

public final class AdRevenueData implements AdInfo {

    public final AdValue adValue;
    public final String label;
    public final String adUnitId;
    public final String networkName;
    public final String networkPlacement;

    public AdRevenueData(AdRevenueBuilder builder) {
        this.adValue = builder.adValue;
        this.label = builder.label;
        this.adUnitId = builder.adUnitId;
        this.networkName = builder.networkName;
        this.networkPlacement = builder.networkPlacement;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public String getNetworkName() {
        return networkName;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public String getNetworkPlacement() {
        return networkPlacement;
    }

    @Override
    public double getRevenue() {
        // AdValue reports micros, so 250_000 becomes 0.25.
        return adValue.getValueMicros() / 1_000_000D;
    }

    @Override
    public String getAdFormat() {
        // Returns the currency code the paid event was reported in.
        return adValue.getCurrencyCode();
    }

    @Override
    public int getRevenuePrecision() {
        // Maps AdMob precision types onto the codes MaxAdRevenue uses: ESTIMATED (1) to 3,
        // PUBLISHER_PROVIDED (2) to 1, PRECISE (3) to 2, and UNKNOWN or anything else to 5.
        return switch (adValue.getPrecisionType()) {
            case 1 -> 3;
            case 2 -> 1;
            case 3 -> 2;
            default -> 5;
        };
    }

    @Override
    public boolean isBidding() {
        // AdMob paid events carry no bidding flag here, so this reports false.
        return false;
    }

    public static final class AdRevenueBuilder {

        public AdValue adValue;
        public String label;
        public String adUnitId;
        public String networkName;
        public String networkPlacement;
    }
}
