/*
 * Holds a generated color resource ID; the class cannot be instantiated.
 */
package com.gartator.mobileads;

public final class R$color {
    public static final int gdpr_dialog_accentColor = 0x7f0600b3;

    private R$color() {
    }
}
