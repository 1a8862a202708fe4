package geometry

/**
 * A crop as fractions of the photo (0..1 on each edge) with its width-over-height ratio in view
 * pixels; -1 while unknown.
 */
class NormalizedRect {
    @JvmField var left = 0f
    @JvmField var top = 0f
    @JvmField var right = 1f
    @JvmField var bottom = 1f
    @JvmField var aspectRatio = -1f
}
