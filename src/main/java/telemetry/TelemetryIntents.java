/*
 * Reads the lpTelemetryControlInfo parcelable extra through the class-typed Intent lookup, which
 * returns null when the extra is absent.
 */
package telemetry;

import android.content.Intent;

import com.inmobi.media.R6;

public final class TelemetryIntents {
    public static Object getTelemetryControlInfo(Intent intent) {
        return intent.getParcelableExtra("lpTelemetryControlInfo", R6.class);
    }
}
