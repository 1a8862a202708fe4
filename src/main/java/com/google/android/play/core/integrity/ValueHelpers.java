package com.google.android.play.core.integrity;

/** The program's own helpers under this name, not Play Integrity's. */
public final class ValueHelpers {
    /** Does nothing; collectors call it for states that change nothing. */
    public static void ignore(int unused) {
    }

    /** The value as text ("null" for none). */
    public static String textOf(Object value) {
        return String.valueOf(value);
    }
}
