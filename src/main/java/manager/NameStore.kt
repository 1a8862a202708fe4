package manager

/** Name text per layer (detect id), read by BaseEditFragment.hasTextFor. */
class NameStore private constructor() {
    val namePaths = HashMap<Int, String>()

    companion object {
        @Volatile
        private var instance: NameStore? = null

        fun getInstance(): NameStore =
            instance ?: synchronized(this) { instance ?: NameStore().also { instance = it } }
    }
}
