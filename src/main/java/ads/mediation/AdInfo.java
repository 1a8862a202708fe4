/*
 * Read-only view of one ad's unit, format, network, placement, bidding flag and revenue with its
 * precision.
 */
package ads.mediation;

public interface AdInfo {

    String getAdFormat();

    String getAdUnitId();

    String getLabel();

    double getRevenue();

    String getNetworkName();

    int getRevenuePrecision();

    boolean isBidding();

    String getNetworkPlacement();
}
