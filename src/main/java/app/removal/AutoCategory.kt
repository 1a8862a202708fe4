package app.removal

/** What the auto-remove tab detects and pre-selects: passers-by, objects or text. */
enum class AutoCategory {
    PASSERBY,
    OBJECTS,
    TEXT;

    companion object {
        /** The category whose name matches a detection label (any case), or null. */
        @JvmStatic
        fun fromName(name: String?): AutoCategory? =
            entries.firstOrNull { it.name.equals(name, ignoreCase = true) }
    }
}
