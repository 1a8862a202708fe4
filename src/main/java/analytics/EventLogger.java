/*
 * Forwards analytics events to the shared static AnalyticsTracker, and does nothing while logger
 * is unset or the event name is empty. logSelectContent builds a select_content event from three
 * fixed entries plus key/value pairs supplied by the caller.
 */
package analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.image.request.AnalyticsTracker;

public final class EventLogger {
    /**
     * Must be assigned before any logging; while it is null every method here returns without
     * logging.
     */
    public static AnalyticsTracker logger;

    /**
     * Sends an event named by contentType itself, not by a fixed event name, with a two-entry key
     * array and a two-entry value array.
     */
    public static void logContent(Context context, String contentType, String itemId) {
        if (logger == null || TextUtils.isEmpty(contentType)) return;

        logger.logEvent(context, contentType, new String[]{"content_type", "item_id"}, new Object[]{itemId, ""});
    }

    public static void logEvent(Context context, String eventName, String[] keys, Object[] values) {
        if (logger == null || TextUtils.isEmpty(eventName)) return;

        logger.logEvent(context, eventName, keys, values);
    }

    public static void logSelectContent(Context context, String contentType, String itemId, String... args) {
        if (logger == null || TextUtils.isEmpty(contentType)) return;

        AnalyticsTracker tracker = logger;
        // Three fixed entries, followed by the key/value pairs passed in args
        int resultCount = (args.length / 2) + 3;
        String[] keyArray = new String[resultCount];
        Object[] valueArray = new Object[resultCount];
        for (int i = 0; i < resultCount; i++) {
            if (i == 0) {
                keyArray[i] = "content_type";
                valueArray[i] = contentType;
            } else if (i == 1) {
                keyArray[i] = "item_id";
                valueArray[i] = itemId;
            } else if (i == 2) {
                keyArray[i] = "item_name";
                valueArray[i] = itemId;
            } else {
                // Entry 3 reads args[0] and args[1], entry 4 reads args[2] and args[3], and so on.
                int pairIndex = i - 3;

                try {
                    keyArray[i] = args[pairIndex * 2];
                    valueArray[i] = args[pairIndex * 2 + 1];
                } catch (Throwable e) {
                    Log.e("PyFirebaseListener", "logSelectContentEvent: Error processing args", e);
                }
            }
        }

        tracker.logEvent(context,"select_content", keyArray, valueArray);
    }
}
