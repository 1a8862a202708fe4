package reshape

/** The three beauty-filter pages (plump, lift, touch-up), in page order. */
enum class ReshapeMode {
    PLUMP,
    LIFT,
    TOUCH_UP
}
