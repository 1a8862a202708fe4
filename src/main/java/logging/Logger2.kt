package logging

import android.util.Log

/**
 * The app's log: writes to logcat. xlogEnabled records whether mars xlog loaded at start-up
 * (InitializeEnvTask); the crash handler flushes xlog only then.
 */
object Logger2 {
    @JvmField
    var xlogEnabled = false

    @JvmStatic
    val isEnabled: Boolean
        get() = xlogEnabled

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

    /** Logs prefix followed by value, at info level. */
    @JvmStatic
    fun log(prefix: String?, tag: String?, value: Any?) {
        Log.i(tag, prefix + value)
    }

    @JvmStatic fun println(priority: Int, tag: String?, msg: Any?) = log(priority, tag, msg)

    @JvmStatic fun print(priority: Int, tag: String?, msg: Any?) = log(priority, tag, msg)

    @JvmStatic fun f(priority: Int, tag: String?, msg: Any?) = log(priority, tag, msg)

    @JvmStatic fun logWithLevel(priority: Int, tag: String?, msg: Any?) = log(priority, tag, msg)

    @JvmStatic fun logWithPriority(priority: Int, tag: String?, msg: Any?) = log(priority, tag, msg)

    @JvmStatic fun logI(priority: Int, tag: String?, msg: Any?) = log(priority, tag, msg)

    @JvmStatic fun print(tag: String?, msg: Any?) = log(tag, msg)

    @JvmStatic fun info(tag: String?, msg: Any?) = log(tag, msg)

    @JvmStatic fun i(tag: String?, msg: Any?) = log(tag, msg)

    @JvmStatic fun a(tag: String?, msg: Any?) = log(tag, msg)

    @JvmStatic fun write(tag: String?, msg: Any?) = log(tag, msg)

    @JvmStatic fun logMessage(tag: String?, msg: Any?) = log(tag, msg)

    @JvmStatic fun logArgs(tag: String?, value: Any?) = log(tag, value)

    /** Logs how long something took, in milliseconds. */
    @JvmStatic fun logDuration(tag: String?, millis: Long) = log(tag, "cost $millis ms")

    @JvmStatic fun logCostTime(tag: String?, millis: Long) = logDuration(tag, millis)

    @JvmStatic
    fun d(tag: String?, msg: Any?) {
        Log.d(tag, msg.toString())
    }

    /** Logs msg and detail, joined by a space, at debug level. */
    @JvmStatic
    fun d(tag: String?, msg: Any?, detail: Any?) {
        Log.d(tag, "$msg $detail")
    }

    @JvmStatic fun debug(tag: String?, msg: Any?) = d(tag, msg)

    @JvmStatic
    fun warn(tag: String?, msg: Any?) {
        Log.w(tag, msg.toString())
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String? = "Logger2", message: Any?) {
        Log.e(tag, message.toString())
    }

    @JvmStatic
    fun e(tag: String?, msg: Any?, t: Throwable?) {
        Log.e(tag, msg.toString(), t)
    }

    @JvmStatic
    fun e(tag: String?, t: Throwable?) {
        Log.e(tag, t?.message, t)
    }

    @JvmStatic fun error(tag: String?, msg: Any?) = e(tag, msg)

    @JvmStatic fun error(tag: String?, msg: Any?, t: Throwable?) = e(tag, msg, t)

    @JvmStatic fun logE(tag: String?, msg: Any?) = e(tag, msg)

    @JvmStatic fun logError(tag: String?, msg: Any?) = e(tag, msg)

    @JvmStatic fun logError(tag: String?, msg: Any?, t: Throwable?) = e(tag, msg, t)

    @JvmStatic fun logException(tag: String?, msg: Any?, t: Throwable?) = e(tag, msg, t)

    @JvmStatic fun b(tag: String?, msg: Any?, t: Throwable?) = e(tag, msg, t)

    /** Logs an object's string form at info level. */
    @JvmStatic fun logObject(tag: String?, obj: Any?) = log(tag, obj)

    @JvmStatic fun logValue(prefix: String?, tag: String?, value: Any?) = log(prefix, tag, value)

    /** Logs the pieces joined, under the tag given last. */
    @JvmStatic
    fun logJoined(vararg piecesThenTag: Any?) {
        Log.i(piecesThenTag.last()?.toString(), piecesThenTag.dropLast(1).joinToString(""))
    }

    @JvmStatic fun logFloats(vararg piecesThenTag: Any?) = logJoined(*piecesThenTag)

    /** Logs prefix followed by value, at error level, under tag. */
    @JvmStatic
    fun logError(prefix: String?, value: Any?, tag: String) {
        Log.e(tag, prefix + value)
    }

    /** A logger for one tag. */
    @JvmStatic
    fun tag(tag: String?): Logger.Tagged = Logger.tag(tag)

    /** Logs prefix followed by value, at debug level, under tag. */
    @JvmStatic
    fun debug(prefix: String?, value: Any?, tag: String?) {
        Log.d(tag, prefix + value)
    }

    /** A log message started from the pieces; callers append the rest. */
    @JvmStatic
    fun build(vararg pieces: Any?): StringBuilder {
        val sb = StringBuilder()
        for (p in pieces) sb.append(p)
        return sb
    }

    @JvmStatic fun concat(vararg pieces: Any?): StringBuilder = build(*pieces)
}
