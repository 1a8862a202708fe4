/*
 * Returns navigation-bar insets. Mask 2 is WindowInsets.Type.navigationBars(), which needs API 30.
 */
package app.main;

import android.graphics.Insets;
import android.view.WindowInsets;

public final class NavigationBarInsets {
    public static Insets getNavigationBarInsets(WindowInsets insets) {
        return insets.getInsets(2);
    }
}
