package androidx.datastore.preferences.protobuf;

import logging.Logger2;

/** The program's own log helper under this name (not protobuf's). */
public final class a1_2 {
    /** Logs message + value under tag at priority (a Log level). */
    public static void b(String message, int priority, String tag, boolean value) {
        Logger2.log(priority, tag, message + value);
    }
}
