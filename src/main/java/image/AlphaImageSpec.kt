package image

/**
 * Which alpha stamp image a brush draws with; bitmaps are cached per spec.
 */
enum class AlphaImageSpec {
    COMMON,
    GLITCH
}
