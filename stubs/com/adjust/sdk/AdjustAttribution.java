// Stand-in for the Adjust SDK's AdjustAttribution: the fields the code reads.
package com.adjust.sdk;

public class AdjustAttribution {
    public String trackerName;
    public String network;
    public String campaign;
}
