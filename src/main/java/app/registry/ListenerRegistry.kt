package app.registry

import android.content.Context
import io.reactivex.functions.Consumer
import io.reactivex.plugins.RxJavaPlugins

/**
 * Holds the application's global RxJava error listener.
 */
object ListenerRegistry {
    var listener: Consumer<Any?>? = null

    /** Hands errors no subscriber received to [listener]. */
    fun install(context: Context) {
        val l = listener ?: return
        RxJavaPlugins.setErrorHandler { l.accept(it) }
    }
}
