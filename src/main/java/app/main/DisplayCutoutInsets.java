/*
 * Returns display-cutout insets. Mask 128 is WindowInsets.Type.displayCutout(), which needs API
 * 30.
 */
package app.main;

import android.graphics.Insets;
import android.view.WindowInsets;

public final class DisplayCutoutInsets {
    public static Insets getDisplayCutoutInsets(WindowInsets insets) {
        return insets.getInsets(128);
    }
}
