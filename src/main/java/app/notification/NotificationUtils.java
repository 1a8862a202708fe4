package app.notification;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public final class NotificationUtils {
    /**
     * Removes the posted notification with this id; an id with nothing posted is ignored.
     */
    public static void cancel(int notifyId, Context context) {
        NotificationManagerCompat.from(context).cancel(notifyId);
    }
}
