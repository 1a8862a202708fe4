package app.keyboard.prefs;

import android.content.res.Resources;

import androidx.fragment.app.FragmentActivity;

import cn.dreamtobe.kpswitch.R;

public final class KeyboardHeight {
    public static int height;
    public static int minPanelHeight;

    public static int getKeyboardHeight(FragmentActivity context) {
        // Zero means not loaded yet, so the saved height is read once and then cached. A saved
        // height of zero leaves the cache empty, and the preference is read again on the next
        // call.
        if (height == 0) {
            final Resources resources = context.getResources();
            if (minPanelHeight == 0) {
                minPanelHeight = resources.getDimensionPixelSize(R.dimen.min_panel_height);
            }
            final int defaultHeight = minPanelHeight;
            // Opens the shared preferences only once (double-checked locking).
            if (KeyboardPreferences.preferences == null) {
                synchronized (KeyboardPreferences.class) {
                    if (KeyboardPreferences.preferences == null) {
                        KeyboardPreferences.preferences = context.getSharedPreferences("keyboard.common", 0);
                    }
                }
            }
            // Falls back to the minimum panel height when no height has been saved.
            height = KeyboardPreferences.preferences.getInt("sp.key.keyboard.height", defaultHeight);
        }
        return height;
    }
}
