/*
 * Handles a point-transform result callback by recording the item and the current step on the
 * reset flag, then asking StepOperator to place a layer between the previous and current steps.
 * When rendering reports a state change, the view model's operation callback receives the current
 * step, with false after an error and true after a success, and the reset flag is cleared. Both
 * callbacks do nothing unless all three arguments are present and both steps are
 * PointTransformSteps.
 */
package app.edit.viewmodel

import callback.ResultCallback
import app.data2.EditStep
import app.data2.ItemState
import app.data2.PointTransformStep
import app.editor.StepOperator
import app.callback.RenderCallback

class NodeLinkListener(private val viewModel: SaveStateViewModel) : ResultCallback {

    override fun onError(previousStep: EditStep?, itemState: ItemState?, currentStep: EditStep?) {
        if (itemState == null || previousStep == null || currentStep == null) return
        if (previousStep !is PointTransformStep || currentStep !is PointTransformStep) return

        // The flag is set before placeLayerBetween, so it already holds this step if the render
        // listener clears it during that call.
        viewModel.resetFlag.setValue(itemState, currentStep)
        val holder = StepOperator.getInstance()
        val linkConfirmDialogListener = LinkConfirmDialogListener(viewModel, currentStep)
        StepOperator.placeLayerBetween(holder, previousStep, itemState, currentStep, linkConfirmDialogListener)
    }

    override fun onSuccess(previousStep: EditStep?, itemState: ItemState?, currentStep: EditStep?) {
        if (itemState == null || previousStep == null || currentStep == null) return
        if (previousStep !is PointTransformStep || currentStep !is PointTransformStep) return

        viewModel.resetFlag.setValue(itemState, currentStep)
        val holder = StepOperator.getInstance()
        val unlinkConfirmDialogListener = UnlinkConfirmDialogListener(viewModel, currentStep)
        StepOperator.placeLayerBetween(holder, previousStep, itemState, currentStep, unlinkConfirmDialogListener)
    }

    private class LinkConfirmDialogListener(private val viewModel: SaveStateViewModel, private val step: EditStep) : RenderCallback {
        override fun onStateChanged(completed: Boolean, changed: Boolean) {
            val callback = viewModel.operationCallback
            // operationCallback may be null; in that case only the reset flag is cleared.
            callback?.accept(SaveStateViewModel.OperationStepResult(step, false))
            viewModel.resetFlag.clear()
        }

        override fun onFinished() {}
    }

    private class UnlinkConfirmDialogListener(private val viewModel: SaveStateViewModel, private val step: EditStep) : RenderCallback {
        override fun onStateChanged(completed: Boolean, changed: Boolean) {
            val callback = viewModel.operationCallback
            callback?.accept(SaveStateViewModel.OperationStepResult(step, true))
            viewModel.resetFlag.clear()
        }

        override fun onFinished() {}
    }
}
