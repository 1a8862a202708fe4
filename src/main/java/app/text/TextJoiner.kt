package app.text

/** Joins toast words, e.g. "Undo" and a tool label into "Undo Retouch". */
object TextJoiner {
    fun join(first: String, second: String): String = "$first $second"
}
