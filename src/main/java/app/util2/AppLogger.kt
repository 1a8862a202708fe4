/*
 * Static wrappers over android.util.Log. log and d write info and debug lines, error writes an
 * error line, and the other names only forward to them.
 */
package app.util2

import android.util.Log

/**
 * Logcat helpers. The three-argument String forms log prefix + value under tag.
 */
object AppLogger {
    @JvmStatic
    fun log(tag: String?, msg: Any?) {
        // A null msg is still logged, as the text null, because Kotlin's toString() on a null Any?
        // returns "null".
        Log.i(tag, msg.toString())
    }

    /** priority is a Log level such as Log.INFO (4). */
    @JvmStatic
    fun log(priority: Int, tag: String?, msg: Any?) {
        Log.println(priority, tag, msg.toString())
    }

    @JvmStatic
    fun log(prefix: String?, value: Any?, tag: String?) {
        // Concatenation prints null for a missing part, so prefix "id=" and value 5 log id=5.
        Log.i(tag, prefix + value)
    }

    @JvmStatic fun println(priority: Int, tag: String?, msg: Any?) = log(priority, tag, msg)

    @JvmStatic fun logWithPrefix(prefix: String?, value: Any?, tag: String?) = log(prefix, value, tag)

    @JvmStatic
    fun d(tag: String?, msg: Any?) {
        Log.d(tag, msg.toString())
    }

    @JvmStatic
    fun error(prefix: String?, value: Any?, tag: String?) {
        Log.e(tag, prefix + value)
    }

    @JvmStatic fun logError(prefix: String?, value: Any?, tag: String?) = error(prefix, value, tag)
}
