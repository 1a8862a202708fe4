package com.google.android.play.core.integrity;

/** The program's own helpers under this name, not Play Integrity's. */
public final class b1_2 {
    /** Does nothing; collectors call it for states that change nothing. */
    public static void b(int unused) {
    }

    /** The value as text ("null" for none). */
    public static String c(Object value) {
        return String.valueOf(value);
    }
}
