package debug

import android.util.Log

/** Logs a message prefix followed by a value (a result code, texture id or state) under tag. */
object DebugLogger {
    @JvmStatic
    fun log(value: Any?, tag: String?, prefix: CharSequence?) {
        Log.i(tag, "$prefix$value")
    }
}
