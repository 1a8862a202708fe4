package manager

/**
 * Makeup set state per face (detect id): the selected set feature (labelPaths, read by
 * BaseEditFragment.hasTextFor) and the strength chosen for each set on that face.
 */
class LabelStore private constructor() {
    val labelPaths = HashMap<Int, String>()
    val strengths = HashMap<Int, HashMap<String, Float>>()

    /** The face's selected set feature, "" when none was chosen. */
    fun getSelectedFeature(faceId: Int): String = labelPaths[faceId] ?: ""

    /** Records [feature] as the face's selected set and [value] as its strength. */
    fun sync(faceId: Int, feature: String, value: Float) {
        labelPaths[faceId] = feature
        strengths.getOrPut(faceId) { HashMap() }[feature] = value
    }

    /** The strength stored for this face and set, or [default] when none was stored. */
    fun getStrength(faceId: Int, feature: String, default: Float): Float =
        strengths[faceId]?.get(feature) ?: default

    companion object {
        @Volatile
        private var instance: LabelStore? = null

        fun getInstance(): LabelStore =
            instance ?: synchronized(this) { instance ?: LabelStore().also { instance = it } }
    }
}
