/*
 * Forwards tone curve view events to CurvesFragment. Selecting or changing a curve applies its
 * editor to the curves view model at that index and refreshes the buttons, and a finished touch
 * animates the curve only when zoomScaling is true.
 */
package app.ui.edit

import com.alnolix.midaza.widget.tonecurve.ToneCurveView
import ui.curve.CurveEditor

/**
 * Forwards tone curve edits to [CurvesFragment].
 */
class ToneCurveListener(
    val owner: CurvesFragment,
) : ToneCurveView.OnToneCurveListener {

    override fun onTouchFinished(zoomScaling: Boolean) {
        if (!zoomScaling) return
        owner.animateCurveChange()
    }

    override fun onCurveSelected(index: Int, editor: CurveEditor) {
        val self = owner
        self.fetchCurvesViewModel().applyGroupItems(index, editor)
        self.updateButtonStates()
    }

    override fun onCurveChanged(index: Int, editor: CurveEditor?) {
        // A change that comes without an editor is ignored, so neither the view model nor the
        // buttons are updated.
        editor ?: return
        val self = owner
        self.fetchCurvesViewModel().applyGroupItems(index, editor)
        self.updateButtonStates()
    }
}
