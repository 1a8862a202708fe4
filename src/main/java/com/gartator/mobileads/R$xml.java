/*
 * Holds one generated XML resource ID; the class cannot be instantiated.
 */
package com.gartator.mobileads;

public final class R$xml {
    public static final int network_security_config = 0x7f160004;

    private R$xml() {
    }
}
