package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * Finding the activity behind a context.
 */
public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** Unwraps context wrappers until an Activity is found; null when there is none. */
    public static Activity findActivity(Context context) {
        Context current = context;
        while (current != null) {
            if (current instanceof Activity) return (Activity) current;
            if (!(current instanceof ContextWrapper)) return null;
            Context base = ((ContextWrapper) current).getBaseContext();
            if (base == current) return null;
            current = base;
        }
        return null;
    }

    /** The activity when it is still usable (not finishing or destroyed), else null. */
    public static Activity safeActivity(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return null;
        return activity;
    }
}
