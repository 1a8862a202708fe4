package interpolation

/** Linear interpolation helpers: (a - b) * t + c, e.g. start + (end - start) * fraction. */
object Interpolation {
    @JvmStatic
    fun interpolate(a: Float, b: Float, t: Float, c: Float): Float = (a - b) * t + c

    /** The same formula, as callers name it for a point between two edges. */
    @JvmStatic
    fun lerp(a: Float, b: Float, t: Float, c: Float): Float = interpolate(a, b, t, c)

    /** The same formula with a = the point, b = c = the centre and t = the scale. */
    @JvmStatic
    fun scaleAround(a: Float, b: Float, t: Float, c: Float): Float = interpolate(a, b, t, c)
}
