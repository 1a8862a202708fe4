/*
 * Immutable x, y pair, compared by value as a data class.
 */
package selective

data class NormalizedPoint(
    val x: Float,
    val y: Float,
)
