/*
 * Forwards every non-null edit step to the AIMuscleViewModel's stepSink, wrapped in an
 * OperationStepWrapper; null steps, and steps arriving while stepSink is null, are dropped.
 */
package app.edit.viewmodel

import history.StepNotifier
import app.data2.EditStep

class ProjectResultForwarder : StepNotifier.StepListener {
    val aiBodyViewModel : AIMuscleViewModel
    constructor(aiBodyViewModel: AIMuscleViewModel){
        this.aiBodyViewModel = aiBodyViewModel
    }
    override fun onStepChanged(step: EditStep?) {
        step?.let {
            aiBodyViewModel.stepSink?.accept(AIMuscleViewModel.OperationStepWrapper(step))
        }
    }
}
