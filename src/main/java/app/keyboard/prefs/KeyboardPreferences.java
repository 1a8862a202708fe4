package app.keyboard.prefs;

import android.content.SharedPreferences;

public final class KeyboardPreferences {
    /**
     * Shared by every caller; volatile so that the double-checked opening in KeyboardHeight hands
     * other threads a fully built instance.
     */
    public static volatile SharedPreferences preferences;
}
