package app.ui.aiprocessing

/** Keys of the values an edit page shares with its processing dialog. */
object EditTools {
    /** The selected relight mode, stored as its RelightType ordinal. */
    const val KEY_RELIGHT = "relight"

    /** Shared values by key. */
    @JvmField val sharedData = HashMap<String, Int>()
}

/** The value shared under [key], or null when none was set. */
fun getSharedData(key: String): Int? = EditTools.sharedData[key]
