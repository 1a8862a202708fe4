/*
 * Reads the EXTRA_STREAM Uri from an intent, or returns null when it is absent.
 */
package app.activity.callbacks;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class IntentStreamUtils {
    public static @Nullable Uri getStreamUri(@NonNull Intent intent) {
        // This typed overload of getParcelableExtra exists only from API level 33.
        return intent.getParcelableExtra("android.intent.extra.STREAM", Uri.class);
    }
}
