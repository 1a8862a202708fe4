/*
 * Turns off the platform's contrast enforcement for the given window's navigation bar.
 */
package app.dialog4;

import android.view.Window;

public final class NavigationBarUtils {


    public static void disableNavigationBarContrast(Window window) {
        window.setNavigationBarContrastEnforced(false);
    }
}
