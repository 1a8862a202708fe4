package app.core;

import android.content.Context;

import app.events.EventBus;
import event.OpenProEvent;

/**
 * Analytics events and Pro-page entries. A (source, bus) call opens the Pro page, recording
 * source as where it was opened from; the bus is the shared bus under whatever name the caller
 * got it.
 */
public final class Analytics {
    public static void logEvent(String source, Object bus) {
        EventBus.post(new OpenProEvent(source));
    }

    public static void report(String source, Object bus) {
        logEvent(source, bus);
    }

    public static void track(String source, Object bus) {
        logEvent(source, bus);
    }

    public static void logProEntry(String source, Object bus) {
        logEvent(source, bus);
    }

    /** A select_content analytics event: content type and item. */
    public static void logEvent(Context context, String contentType, String itemId) {
        analytics.EventLogger.logContent(context, contentType, itemId);
    }

    /** prefix + value + separator, left open for the caller to append to. */
    public static StringBuilder buildPrefix(String prefix, String value, String separator) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        sb.append(separator);
        return sb;
    }
}
