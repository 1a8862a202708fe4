/*
 * Finishes an AI-remove precompute: unless the fragment was cancelled, it clears busy and loading
 * and re-enables drawing and touch, then it may open compare mode.
 */
package app.ui.edit

import app.compare.CompareMode
import logging.Logger2
import com.alnolix.midaza.widget.gl_touch.GLTouchManager

class PrecomputeFinishAction(
    private val owner: AIRemoveFragment,
    private val showCompare: Boolean
) {
    fun run() {
        if (!owner.isCancelled) {
            owner.updateLoadingProgress(false, null)
            owner.setBusy(false)
            GLTouchManager.getInstance().setDrawableEnabled(true)
            GLTouchManager.getInstance().setTouchEnabled(true)
            owner.setLoading(false)
        }
        // Compare mode opens even after a cancel, and the slider is reset to 0 before it opens.
        if (showCompare) {
            owner.sliderViewModel.state.progress.value = 0
            owner.editingViewModel.requestMenuEvent(CompareMode.CompareAndSeekBar)
        }
        Logger2.debug("preComputeExecuteProvider", "onPrecomputeFinish")
    }
}
