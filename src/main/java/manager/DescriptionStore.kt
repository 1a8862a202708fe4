package manager

/**
 * Per layer (detect id): the chosen item's text (descriptionPaths, read by
 * BaseEditFragment.hasTextFor) and a float value per item key.
 */
class DescriptionStore private constructor() {
    val descriptionPaths = HashMap<Int, String>()
    private val floatValues = HashMap<Int, HashMap<String, Float>>()

    /** Records [value] as the layer's chosen text. */
    fun setStringValue(layerId: Int, value: String?) {
        if (value == null) descriptionPaths.remove(layerId) else descriptionPaths[layerId] = value
    }

    /** The value stored for this layer and key, or [default] when none was stored. */
    fun getFloatValue(layerId: Int, key: String?, default: Float): Float =
        floatValues[layerId]?.get(key ?: "") ?: default

    companion object {
        @Volatile
        private var instance: DescriptionStore? = null

        fun getInstance(): DescriptionStore =
            instance ?: synchronized(this) { instance ?: DescriptionStore().also { instance = it } }
    }
}
