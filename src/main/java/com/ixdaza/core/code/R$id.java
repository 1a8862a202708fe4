/*
 * Holds a generated view ID resource constant; the class cannot be instantiated.
 */
package com.ixdaza.core.code;

public final class R$id {
    public static final int click_last_time = 0x7f0a016a;

    private R$id() {
    }
}
