package debug

import android.util.Log

/** Logs a message prefix followed by a value (a result code, texture id or state) under tag. */
object DebugLogger {
    @JvmStatic
    fun log(value: Any?, tag: String?, prefix: CharSequence?) {
        Log.i(tag, "$prefix$value")
    }

    // Other names the callers use for the same log line.
    @JvmStatic fun logValue(value: Any?, tag: String?, prefix: CharSequence?) = log(value, tag, prefix)
    @JvmStatic fun logInt(value: Any?, tag: String?, prefix: CharSequence?) = log(value, tag, prefix)
    @JvmStatic fun appendLog(value: Any?, tag: String?, prefix: CharSequence?) = log(value, tag, prefix)
    @JvmStatic fun appendAndLog(value: Any?, tag: String?, prefix: CharSequence?) = log(value, tag, prefix)
}
