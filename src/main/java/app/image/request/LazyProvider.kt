/*
 * On each invoke, kind 0 builds a new PrefsCache from the application context, and any other kind
 * returns the AreaRecognitionCoordinator instance.
 */
package app.image.request

import app.cache.PrefsCache
import com.alnolix.midaza.AppApplication
import kotlin.jvm.functions.Function0
import recognition.AreaRecognitionCoordinator

class LazyProvider(val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val context = AppApplication.mContext
                PrefsCache(context)
            }

            else -> {
                AreaRecognitionCoordinator.instance
            }
        }
    }


}
