// Stand-in for the Adjust SDK's AdjustEvent: an event token with an optional revenue.
package com.adjust.sdk;

public class AdjustEvent {
    private final String eventToken;
    private Double revenue;
    private String currency;

    public AdjustEvent(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setRevenue(double revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }

    String getEventToken() {
        return eventToken + (revenue == null ? "" : " " + revenue + " " + currency);
    }
}
