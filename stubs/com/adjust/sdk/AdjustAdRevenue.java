// Stand-in for the Adjust SDK's AdjustAdRevenue: the ad revenue fields the code sets.
package com.adjust.sdk;

public class AdjustAdRevenue {
    private final String source;
    private Double revenue;
    private String currency;
    private String network;
    private String unit;
    private String placement;

    public AdjustAdRevenue(String source) {
        this.source = source;
    }

    public void setRevenue(Double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    public void setAdRevenueNetwork(String network) {
        this.network = network;
    }

    public void setAdRevenueUnit(String unit) {
        this.unit = unit;
    }

    public void setAdRevenuePlacement(String placement) {
        this.placement = placement;
    }

    /**
     * Package-private and joins all fields with spaces, feeding only this stub's verbose
     * trackAdRevenue log.
     */
    String getSource() {
        return source + " " + revenue + " " + currency + " " + network + " " + unit + " " + placement;
    }
}
