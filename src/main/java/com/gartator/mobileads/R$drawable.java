/*
 * Holds generated drawable resource IDs as int constants; the private constructor keeps the class
 * from being instantiated.
 */
package com.gartator.mobileads;

public final class R$drawable {
    public static final int ad_browser_progressbar = 0x7f08009b;
    public static final int icon_adchoice = 0x7f0802ff;
    public static final int icon_close_dialog = 0x7f080372;
    public static final int round_corner_bg = 0x7f080538;

    private R$drawable() {
    }
}
