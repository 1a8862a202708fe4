/*
 * Handles undo and redo results for point-transform steps. It acts only when all three arguments
 * are non-null and both steps are PointTransformStep. It then refreshes the layer between the two
 * steps, posts a StepChangedEvent carrying the redone step's scale, and sets the view model's
 * pendingFlag to true. Success and error differ only in the two booleans passed to
 * refreshLayerBetween.
 */
package app.edit.viewmodel

import app.callback5.ResultCallback
import app.data2.EditStep
import app.data2.ItemState
import app.data2.PointTransformStep
import app.editor.PlacementHelper
import app.events.EventBus
import app.events.model.StepChangedEvent

class LayerChangeListener(private val viewModel: BodyAdjustViewModel) : ResultCallback {
    override fun onSuccess(undoneStep: EditStep?, itemState: ItemState?, redoneStep: EditStep?) {
        if (itemState == null || undoneStep == null || redoneStep == null) {
            return
        }
        val undoPoints = undoneStep as? PointTransformStep
        val redoPoints = redoneStep as? PointTransformStep
        // The casts only gate the work: any other kind of step returns silently, so no event is
        // posted and the flag is not set.
        if (undoPoints == null || redoPoints == null) {
            return
        }
        PlacementHelper.getInstance().refreshLayerBetween(undoneStep, itemState, redoneStep, true, false)
        EventBus.getInstance().post(StepChangedEvent(redoPoints.scale, false, false))
        viewModel.pendingFlag?.accept(true)
    }

    override fun onError(undoneStep: EditStep?, itemState: ItemState?, redoneStep: EditStep?) {
        if (itemState == null || undoneStep == null || redoneStep == null) {
            return
        }
        val undoPoints = undoneStep as? PointTransformStep
        val redoPoints = redoneStep as? PointTransformStep
        if (undoPoints == null || redoPoints == null) {
            return
        }
        PlacementHelper.getInstance().refreshLayerBetween(undoneStep, itemState, redoneStep, false, true)
        EventBus.getInstance().post(StepChangedEvent(redoPoints.scale, false, false))
        viewModel.pendingFlag?.accept(true)
    }
}
