/*
 * Reduces a context to its application context; appContext and resolve both delegate to
 * getApplicationContext, so all three give the same result.
 */
package ads.util;

import android.content.Context;

/**
 * The ad code keeps the application context rather than an activity.
 */
public final class ContextUtils {
    private ContextUtils() {
    }

    public static Context getApplicationContext(Context context) {
        if (context == null) return null;
        Context app = context.getApplicationContext();
        // A context whose getApplicationContext gives null is returned itself.
        return app != null ? app : context;
    }

    public static Context appContext(Context context) {
        return getApplicationContext(context);
    }

    public static Context resolve(Context context) {
        return getApplicationContext(context);
    }
}
