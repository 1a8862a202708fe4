/*
 * Aligns the bubble's pointer under the save-preset button once, at the first pre-draw, using
 * screen coordinates of both views.
 */
package app.velsator

import android.view.ViewTreeObserver
import com.alnolix.midaza.widget.MakeupPresetView
import midaza.bodyeditor.faceapp.R

class SavePresetArrowListener(
    val presetView: MakeupPresetView
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        val ui = presetView.binding
        val btnWidth = ui.btnSavePreset.width
        // Treated as the width of the pointer itself, so half of it is subtracted to centre the
        // pointer on the button.
        val bubbleWidth = presetView.resources.getDimension(R.dimen.dp_12)

        val btnLoc = IntArray(2)
        val bubbleLoc = IntArray(2)

        ui.btnSavePreset.getLocationOnScreen(btnLoc)
        ui.bubbleLayout.getLocationOnScreen(bubbleLoc)

        // Button x relative to the bubble, plus half the button, minus half the pointer; e.g. 300
        // - 100 + 40 - 12 = 228.
        val arrowPos = btnLoc[0] - bubbleLoc[0] + btnWidth / 2f - bubbleWidth / 2f
        ui.bubbleLayout.setLookPosition(arrowPos.toInt())
        ui.bubbleLayout.invalidate()
        // Removed after one run, so later layout changes do not move the pointer again.
        ui.bubbleLayout.viewTreeObserver.removeOnPreDrawListener(this)
        return true
    }
}
