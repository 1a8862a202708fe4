/*
 * Loads four native libraries once, when NativeLibLoader is first accessed, and records in
 * libsLoaded whether all of them loaded.
 */
package com.alnolix.midaza.utils.normal

import android.util.Log

object NativeLibLoader {
    @JvmStatic
    var libsLoaded: Boolean = false
        private set

    init {
        // Libraries load in order. If one throws, the later ones are skipped and libsLoaded stays
        // false.
        try {
            System.loadLibrary("gpuimage-library")
            System.loadLibrary("shotTools")
            System.loadLibrary("cer")
            System.loadLibrary("MNN")
            this.libsLoaded = true
            Log.e("LibLoader", "loadLibrariesOnce isLibLoaded: " + this.libsLoaded)
        } catch (t: Throwable) {
            Log.e("LibLoader", "loadLibrariesOnce: $t")
            t.printStackTrace()
        }
    }
}
