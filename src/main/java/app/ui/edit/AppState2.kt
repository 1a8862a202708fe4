package app.ui.edit

/** The blend page's colour-hint state: StickerBlendFragment hands both flags to the activity's OnColorCallback. */
data class AppState2(val adjustViewIsGreen: Boolean = false, val adjustViewIsRed: Boolean = false)
