/*
 * Holds generated string resource IDs as int constants; the private constructor blocks
 * instantiation.
 */
package com.gartator.mobileads;

public final class R$string {
    public static final int com_mopub_nativeads_sponsored_by = 0x7f130175;
    public static final int continue_text = 0x7f130189;
    public static final int gdpr_consent = 0x7f130243;

    private R$string() {
    }
}
