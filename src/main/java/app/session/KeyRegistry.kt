/*
 * Builds keys of the form index:taskId, so 3 and abc give 3:abc. A negative index or an empty id
 * gives null.
 */
package app.session

object KeyRegistry {
    val seenKeys = mutableSetOf<String>()
    val pendingKeys = mutableSetOf<String>()

    fun composeKey(
        versionIndex: Int,
        taskId: String,
    ): String? {
        if (versionIndex < 0) return null
        if (taskId.isEmpty()) return null
        return "$versionIndex:$taskId"
    }
}
