package app.ui.edit

/** What the cutout colour page asks for: the colour palette page or the on-image colour picker. */
enum class MaskState {
    CUTOUT_COLOR_PALETTE,
    CUTOUT_COLOR_PICKER
}
