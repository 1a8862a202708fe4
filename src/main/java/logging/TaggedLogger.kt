package logging

import android.util.Log

/** Logs under the owner's class name, each line prefixed with the tags. */
class TaggedLogger(tags: List<String>, owner: Any) {
    private val tag = owner.javaClass.simpleName
    private val prefix = if (tags.isEmpty()) "" else tags.joinToString(",", "[", "] ")

    fun d(msg: String) { Log.d(tag, prefix + msg) }
    fun info(msg: String) { Log.i(tag, prefix + msg) }
    fun warn(msg: String) { Log.w(tag, prefix + msg) }
    fun error(msg: String, t: Throwable? = null) { Log.e(tag, prefix + msg, t) }

    /** Logs the message built by message(), with the extra tags. */
    fun log(tags: Collection<String>, message: () -> Any?) {
        Log.i(tag, prefix + (if (tags.isEmpty()) "" else tags.joinToString(",", "[", "] ")) + message())
    }
}

fun createLogger(tags: List<String>, owner: Any): TaggedLogger = TaggedLogger(tags, owner)
