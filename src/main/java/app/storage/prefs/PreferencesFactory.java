package app.storage.prefs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out one PreferencesBase per preferences file name (private mode).
 */
public final class PreferencesFactory {
    private static final Map<String, PreferencesBase> instances = new HashMap<>();

    public static synchronized PreferencesBase getInstance(Context context, String name) {
        PreferencesBase prefs = instances.get(name);
        if (prefs == null) {
            prefs = new PreferencesBase(context.getApplicationContext()
                    .getSharedPreferences(name, Context.MODE_PRIVATE));
            instances.put(name, prefs);
        }
        return prefs;
    }
}
