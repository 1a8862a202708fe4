/*
 * Collects the AI muscle view model's processing-state flow and turns each emitted integer into UI
 * changes on the host fragment and, when one is open, on the AiMuscleProcessingFragment dialog.
 * subscribe hands every value to StateCollector.emit, which works in a fixed order: value 1 shows
 * the result, then the dialog is looked up and updated, and the loading flag is cleared last.
 * Values 0–2 and 10 set the dialog text, 4 restarts the dialog's job, 5 and 10 cancel it, and 3,
 * 6, 9, 11 and 12 remove the dialog.
 */
package app.ui.edit

import muscle.AIMuscleFragment
import app.navigation.FragmentNavigator
import androidx.lifecycle.lifecycleScope
import app.ui.aiprocessing.AiMuscleProcessingFragment
import app.ui.aiprocessing.MuscleProcessingStartCoroutine
import com.alnolix.midaza.databinding.DialogAiHairProcessingStateBinding
import midaza.bodyeditor.faceapp.R
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class AiProcessingStateSubscriber(
    private val aiMuscleFragment: AIMuscleFragment
) {

    /**
     * Suspends for as long as collection runs, so the caller's coroutine decides how long the
     * subscription lasts; each call collects with a new StateCollector.
     */
    suspend fun subscribe() {
        aiMuscleFragment.aiMuscleViewModel.aiProcessingState.collect(StateCollector(aiMuscleFragment))
    }

    private class StateCollector(
        private val fragment: AIMuscleFragment
    ) : FlowCollector<Int> {


        override suspend fun emit(value: Int) {
            LogHelper.log(value, "subscribeAiProcessingState = ", "AIMuscleFragment")
            val poseId = value
            // The view model is told -1 here, but the rest of this call still acts on the original
            // value 1, so an open dialog also gets the uploading text below.
            if(poseId == 1){
                fragment.showResultFragment()
                fragment.aiMuscleViewModel.setAiProcessingState(-1, false)
            }
            // If no processing dialog is attached to the host activity, only the loading flag at
            // the end is touched.
            val blendProcessingFragment =
                FragmentNavigator.findFragment(fragment.getHostActivity(), AiMuscleProcessingFragment::class.java)
            if (blendProcessingFragment is AiMuscleProcessingFragment) {
                val processingFragment: AiMuscleProcessingFragment = blendProcessingFragment
                // The current task type is the key into descriptionMap for value 4.
                val skinMaskId = fragment.aiMuscleViewModel.currentTask.type
                when (poseId) {

                    0,
                    1,
                    2 -> {
                        // The cast throws ClassCastException if the dialog's binding is of another
                        // type.
                        val simpleBinding = processingFragment.binding as DialogAiHairProcessingStateBinding
                        simpleBinding.processDescription.setText(R.string.uploading)
                    }

                    4 -> {
                        // Both branches cancel any earlier job before launching, so one
                        // MuscleProcessingStartCoroutine runs per dialog; an unmapped task type
                        // gets an empty description.
                        processingFragment.descriptionMap[skinMaskId]?.let { resId ->
                            val description = processingFragment.getString(resId)
                            processingFragment.jobHandle?.cancel()
                            processingFragment.jobHandle = null
                            processingFragment.jobHandle = processingFragment.lifecycleScope.launch(
                                block = MuscleProcessingStartCoroutine(
                                    description,
                                    processingFragment
                                )
                            )
                        } ?: run {
                            processingFragment.jobHandle?.cancel()
                            processingFragment.jobHandle = null
                            processingFragment.jobHandle = processingFragment.lifecycleScope.launch(
                                block = MuscleProcessingStartCoroutine("", processingFragment)
                            )
                        }
                    }

                    5 -> {
                        processingFragment.jobHandle?.cancel()
                        processingFragment.jobHandle = null
                    }
                    10 -> {
                        processingFragment.jobHandle?.cancel()
                        processingFragment.jobHandle = null
                        val simpleBinding =
                            processingFragment.binding as DialogAiHairProcessingStateBinding
                        simpleBinding.processDescription.setText(R.string.downloading)
                    }
                }

                // None of these values match a branch of the when above, so removal never follows
                // a text update in the same call.
                if (poseId == 9 ||
                    poseId == 6 ||
                    poseId == 12 ||
                    poseId == 3 ||
                    poseId == 11
                ) {
                    processingFragment.removeSelf()
                }
            }
            // Runs for every value, whether or not a dialog was found.
            fragment.setLoading(false)
        }
    }

}
