/*
 * Index paired with a float weight; the default values make it invalid.
 */
package app.facedata

class WeightedIndex(
    val index: Int = -1,
    val weight : Float = 0f
) {
    /**
     * Valid only when the index is at least 0 and the weight is strictly above 0, so a zero weight
     * is rejected.
     */
    fun isValid() = index >= 0 && weight > 0f
}
