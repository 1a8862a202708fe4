package app.ui.edit

/** Implemented by the host activity: takes the blend page's green/red colour-hint flags. */
interface OnColorCallback {
    fun UpdateColor(isGreen: Boolean, isRed: Boolean)
}
