package keyutil

object FeatureKeyUtils {
    /** Key of one feature of one detected face: "<detectId>_<feature>". */
    fun buildKey(detectId: Int, feature: String): String = "${detectId}_$feature"
}
