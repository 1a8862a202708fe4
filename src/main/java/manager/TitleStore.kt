package manager

/** Title and subtitle text per layer (detect id), read by BaseEditFragment.hasTextFor. */
class TitleStore private constructor() {
    val titlePaths = HashMap<Int, String>()
    val subtitlePaths = HashMap<Int, String>()

    companion object {
        @Volatile
        private var instance: TitleStore? = null

        fun getInstance(): TitleStore =
            instance ?: synchronized(this) { instance ?: TitleStore().also { instance = it } }
    }
}
