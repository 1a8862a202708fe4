package viewmodel

import app.data2.EditStep
import app.edit.viewmodel.AIMuscleViewModel
import app.history.MuscleHistoryManager

/** Passes the step the muscle history moved to on to the view model's step consumer (the page). */
class HistoryCallback(private val viewModel: AIMuscleViewModel) : MuscleHistoryManager.StepListener {
    override fun onStepChanged(step: EditStep) {
        viewModel.operationCallback?.accept(AIMuscleViewModel.OperationStepWrapper(step = step))
    }
}
