/*
 * Logs an integer value appended to a prefix under a given tag.
 */
package app.filter3;

import logging.Logger2;

public final class LogHelper {
    public static void log(int value, String prefix, String tag) {
        Logger2.log(tag, new StringBuilder(prefix).append(value).toString());
    }
}
