package app.image;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/** A short vibration as touch feedback: slider end, snapping, picking up a list item. */
public final class FeedbackHelper {
    private static final long DURATION_MS = 20L;

    private FeedbackHelper() {
    }

    public static void performFeedback(Context context) {
        if (context == null) return;
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) return;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(DURATION_MS, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(DURATION_MS);
            }
        } catch (SecurityException e) {
            // Without the VIBRATE permission there is no feedback.
        }
    }
}
