/*
 * Restores the AI-removal screen after a removal attempt finishes. It hides the removing
 * indicator, re-enables GL drawing and touch, unlocks editing, leaves edit mode, and moves the
 * page to state 1 with style 2. When a bitmap result is present, it also closes doodle editing and
 * enables the result edit buttons. The apply and edit buttons turn on only if the result's
 * category matches the selected tab and the result is visible. It ends by posting a reset event.
 */
package app.ui.edit

import android.graphics.Bitmap
import app.events.EventBus
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import doodle.EditableDoodleLayer
import app.events.model.ResetEvent
import app.removal.AutoCategory
import app.makeup.state.AutoResultEditButtonState
import app.edit.viewmodel.AIRemoveViewModel

class ComputeItemIndexBlock(
    val fragment: AIRemoveFragment,
    val withBitmap: Boolean,
    val pair: Pair<String, Bitmap>?,
    val resultItem: AutoCategory?
) {
     fun invoke() {
        val w2: AIRemoveFragment = fragment
        w2.hideRemovingState()
        AIRemoveViewModel.removeProperty()
        GLTouchManager.getInstance().setDrawableEnabled(true)
        GLTouchManager.getInstance().setTouchEnabled(true)
        w2.setEditLocked(enabled = false)
        w2.updateEditMode(edit = false, null)
        // Doodle editing is finished only when a result bitmap pair exists and the touch overlay
        // is an EditableDoodleLayer; any other overlay is left as it is.
        if (withBitmap && pair != null) {
            val touchOverlay: Any? = BaseEditFragment4.getTouchOverlay()
            if (touchOverlay is EditableDoodleLayer) {
                val editableDoodleLayer: EditableDoodleLayer = touchOverlay
                editableDoodleLayer.finishEditing()
            }
        }
        w2.setResultButtonsEnabled(enable = true)
        AIRemoveFragment.updatePageState(w2, state = 1, style = 2)
        w2.getRemoveViewModel().setPageStyle(pageStyle = 2)
        if (withBitmap && pair != null && resultItem != null) {
            w2.getRemoveViewModel().uiState.resultEditButtonState
                .setValue(AutoResultEditButtonState(
                    true,
                    true,
                    true
                ))
        }
        // Any failed condition here, including a null result or no auto category, disables both
        // the apply and the edit buttons.
        if (resultItem != null && w2.hasAutoCategory() && AIRemoveFragment.categoryOf(w2.selectedTab) == resultItem) {
            val resultVisible: Boolean = w2.isResultVisible()
            w2.setApplyEnabled(enable = resultVisible)
            w2.setEditButtonsEnabled(enable2 = resultVisible, false)
        } else {
            w2.setApplyEnabled(enable = false)
            w2.setEditButtonsEnabled(enable2 = false, false)
        }
        EventBus.getInstance()
            .post(event = ResetEvent(widgetName = com.google.android.play.core.integrity.EditStepTypes.m))
    }
}
