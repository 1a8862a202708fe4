package logging

import android.util.Log

/**
 * Logcat helpers. The three-String d() and logChange() log their pieces joined, under the tag
 * given last or second.
 */
object Logger {
    /** Info level. */
    @JvmStatic
    fun log(tag: String?, msg: Any?) {
        Log.i(tag, msg.toString())
    }

    /** priority is a Log level such as Log.INFO (4). */
    @JvmStatic
    fun log(priority: Int, tag: String?, msg: Any?) {
        Log.println(priority, tag, msg.toString())
    }

    @JvmStatic fun info(tag: String?, msg: Any?) = log(tag, msg)

    @JvmStatic fun i(tag: String?, msg: Any?) = log(tag, msg)

    @JvmStatic
    fun d(tag: String?, msg: Any?) {
        Log.d(tag, msg.toString())
    }

    /** Logs prefix followed by value, at debug level. */
    @JvmStatic
    fun d(prefix: String?, tag: String?, value: Any?) {
        Log.d(tag, prefix + value)
    }

    @JvmStatic fun debug(tag: String?, msg: Any?) = d(tag, msg)

    @JvmStatic
    fun e(tag: String?, msg: Any?) {
        Log.e(tag, msg.toString())
    }

    @JvmStatic
    fun e(tag: String?, msg: Any?, t: Throwable?) {
        Log.e(tag, msg.toString(), t)
    }

    @JvmStatic fun error(tag: String?, msg: Any?) = e(tag, msg)

    @JvmStatic fun error(tag: String?, msg: Any?, t: Throwable?) = e(tag, msg, t)

    @JvmStatic fun logError(tag: String?, msg: Any?, t: Throwable?) = e(tag, msg, t)

    /** Logs a change: prefix + from + middle + to, under tag. */
    @JvmStatic
    fun logChange(prefix: String?, from: Any?, middle: String?, to: Any?, tag: String?) {
        Log.i(tag, "$prefix$from$middle$to")
    }

    /** A logger for one tag. */
    @JvmStatic
    fun tag(tag: String?): Tagged = Tagged(tag)

    class Tagged(private val tag: String?) {
        /** Debug level, with the throwable when there is one. */
        fun log(t: Throwable?, msg: Any?) {
            Log.d(tag, msg.toString(), t)
        }

        /** Error level, with the throwable. */
        fun error(t: Throwable?, msg: Any?) {
            Log.e(tag, msg.toString(), t)
        }
    }
}
