/*
 * Immutable value holding three float parts: part1, partX and part2.
 */
package app.facedata

data class ScopeAdjustItem(
    val part1 : Float,
    val partX : Float,
    val part2: Float
)
