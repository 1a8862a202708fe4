package nativelib;

import android.content.Context;

/**
 * Loads one of the algorithm libraries by name. A library that can't be found throws, so the
 * caller's loop stops at the first missing one.
 */
public final class NativeLibLoader {

    private NativeLibLoader() {
    }

    public static void load(Context context, String libName) {
        System.loadLibrary(libName);
    }
}
