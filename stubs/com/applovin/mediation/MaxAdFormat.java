// Stand-in for AppLovin MAX's MaxAdFormat: the formats by label, with the banner's adaptive size.
package com.applovin.mediation;

import android.content.Context;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 320, 50);
    public static final MaxAdFormat LEADER = new MaxAdFormat("LEADER", 728, 90);
    public static final MaxAdFormat MREC = new MaxAdFormat("MREC", 300, 250);
    public static final MaxAdFormat INTERSTITIAL = new MaxAdFormat("INTER", -1, -1);
    public static final MaxAdFormat REWARDED = new MaxAdFormat("REWARDED", -1, -1);
    public static final MaxAdFormat NATIVE = new MaxAdFormat("NATIVE", -1, -1);

    private final String label;
    private final int width;
    private final int height;

    private MaxAdFormat(String label, int width, int height) {
        this.label = label;
        this.width = width;
        this.height = height;
    }

    public String getLabel() {
        return label;
    }

    /** The format a server label names ("banner", "mrec", "inter", ...), or null. */
    public static MaxAdFormat formatFromString(String s) {
        if (s == null) return null;
        for (MaxAdFormat f : new MaxAdFormat[]{BANNER, LEADER, MREC, INTERSTITIAL, REWARDED, NATIVE}) {
            if (f.label.equalsIgnoreCase(s)) return f;
        }
        if ("interstitial".equalsIgnoreCase(s)) return INTERSTITIAL;
        if ("rewarded_video".equalsIgnoreCase(s)) return REWARDED;
        return null;
    }

    /** Full screen width (dp) at the format's height; null for full-screen formats. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Context context) {
        if (width < 0) return null;
        android.util.DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new AppLovinSdkUtils.Size(Math.round(dm.widthPixels / dm.density), height);
    }

    @Override
    public String toString() {
        return "MaxAdFormat{label='" + label + "'}";
    }
}
