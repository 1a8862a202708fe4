/*
 * Returns system-gesture insets. Mask 16 is WindowInsets.Type.systemGestures(), which needs API
 * 30.
 */
package app.main;

import android.graphics.Insets;
import android.view.WindowInsets;

public final class SystemGestureInsets {
    public static Insets getSystemGesturesInsets(WindowInsets insets) {
        return insets.getInsets(16);
    }
}
