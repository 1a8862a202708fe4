package app.selective

/**
 * What a bottom page's exit does to the selective-adjust area masks: nothing, reuse the cached
 * recognition (copied to the edited image), or run the area recognition again.
 */
enum class SelectiveMode {
    NONE,
    MASK,
    AUTO,
}
