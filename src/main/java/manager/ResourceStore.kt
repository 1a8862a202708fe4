package manager

/** Resource paths per layer (detect id): svg, template and image, read by BaseEditFragment.hasTextFor. */
class ResourceStore private constructor() {
    val svgPaths = HashMap<Int, String>()
    val templatePaths = HashMap<Int, String>()
    val imagePaths = HashMap<Int, String>()

    companion object {
        @Volatile
        private var instance: ResourceStore? = null

        fun getInstance(): ResourceStore =
            instance ?: synchronized(this) { instance ?: ResourceStore().also { instance = it } }
    }
}
