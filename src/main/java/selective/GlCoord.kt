/*
 * Mutable x, y pair whose toString prints under the name CoordOfGl.
 */
package selective

data class GlCoord(
    var x: Float = 0f,
    var y: Float = 0f
) {
    override fun toString(): String = "CoordOfGl(x=$x, y=$y)"
}
