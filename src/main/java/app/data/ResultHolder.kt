package app.data

import app.billing.StateViewModel

/**
 * Holds one StateViewModel; the reference is fixed at construction.
 */
class ResultHolder(val result: StateViewModel) {

    /** Drives the go/retry button's icon and visibility through the shared state. */
    val iconController = IconController(result)

    class IconController(private val state: StateViewModel) {
        /** Shows icon (visible or not) on the go/retry button. */
        fun bind(icon: Int, visible: Boolean) = state.emitBrushState(icon, visible)

        /** Clears the button: no icon, hidden. */
        fun release() = state.emitBrushState(-1, false)
    }
}
