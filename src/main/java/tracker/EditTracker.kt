package tracker

/** The edits and history steps recorded for the current edit session; a discard clears both. */
object EditTracker {
    @JvmField
    val edits = mutableListOf<String>()
    @JvmField
    val history = mutableListOf<String>()

    @JvmStatic
    fun clearEdits() = edits.clear()

    @JvmStatic
    fun clearHistory() = history.clear()
}
