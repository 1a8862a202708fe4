/*
 * Appends a boolean to the builder, then passes s and the builder's full text to Logger2.log.
 */
package app.imagefilter;

import logging.Logger2;

public final class LogHelper {
    public static void appendAndLog(final StringBuilder sb, final boolean b, final String s) {
        sb.append(b);
        Logger2.log(s, sb.toString());
    }
}
