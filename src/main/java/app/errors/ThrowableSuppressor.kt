package app.errors

import app.platform.SuppressionStrategy

/**
 * Delegates to Throwable.addSuppressed, and falls back to the base strategy only on an Android
 * level known to be below 19.
 */
open class ThrowableSuppressor : SuppressionStrategy() {

    final override fun addSuppressed(cause: Throwable, exception: Throwable) {
        val currentSdk = SdkVersionHolder.sdkInt
        // A null level means the level could not be read, so it goes straight to
        // Throwable.addSuppressed.
        if (currentSdk != null && currentSdk < 19) {
            // Cannot add suppressed in pre-KitKat.
            super.addSuppressed(cause, exception)
            return
        }
        cause.addSuppressed(exception)
    }

    /**
     * Holds the Android SDK level read by reflection, or null when it is not available.
     */
    object SdkVersionHolder {
        @JvmField
        val sdkInt: Int? = try {
            val clazz = Class.forName("android.os.Build\$VERSION")
            clazz.getField("SDK_INT").get(null) as? Int
        } catch (t: Throwable) {
            null
        }?.takeIf { it > 0 }
    }
}
