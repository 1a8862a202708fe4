package manager

/** Shared mask state of the edit panels (one per app, held by BaseEditFragment). */
class MaskStore private constructor() {

    companion object {
        @Volatile
        private var instance: MaskStore? = null

        fun getInstance(): MaskStore =
            instance ?: synchronized(this) { instance ?: MaskStore().also { instance = it } }
    }
}
