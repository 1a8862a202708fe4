package platform

import android.os.Build

object PlatformSupport {
    /** The Android SDK level the app runs on; null when it cannot be read (not on Android). */
    object SdkVersionHolder {
        @JvmField
        val sdkVersion: Int? = try {
            Build.VERSION.SDK_INT
        } catch (e: Throwable) {
            null
        }
    }
}
