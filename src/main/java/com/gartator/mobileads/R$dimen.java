/*
 * Holds generated dimension resource IDs; the private constructor blocks instantiation.
 */
package com.gartator.mobileads;

public final class R$dimen {
    public static final int native_ad_detail_text_size = 0x7f070529;

    public static final int native_ad_title_text_size = 0x7f07052a;

    private R$dimen() {
    }
}
