/*
 * Reacts to each AI processing state sent to the remove fragment, and ignores a null state
 * entirely. On state 1 it works out a category, rebuilds the fragment's display and resets the
 * category selection. For every non-null state it then looks up the open
 * AiProcessingDialogFragment and drives its text and progress runnable from the numeric state. A
 * set of end states dismisses that dialog, first clearing the remove view model if the dismissal
 * happens while detecting. The fragment's tab, auto-detect flag and view models are read at the
 * moment each state arrives.
 */
package app.ui.edit

import androidx.lifecycle.Observer
import com.alnolix.midaza.databinding.DialogAiProcessingStateBinding
import midaza.bodyeditor.faceapp.R
import app.imagefilter.LogUtil
import app.ui.aiprocessing.AiProcessingDialogFragment
import app.filter3.LogHelper
import app.navigation.FragmentNavigator
import processing.AiProcessingTracker
import app.removal.AutoCategory
import trace.BooleanLogger

class AiProcessingStateObserver(val fragment: AIRemoveFragment) :
    Observer<AiProcessingTracker.AiProcessingState?> {
    /**
     * A state of 1 passes through both the display refresh below and the uploading-text branch,
     * because the two blocks are checked independently.
     */
    override fun onChanged(state: AiProcessingTracker.AiProcessingState?) {
        state?.let {
            val isDetect = it.isDetect
            val progress = it.state
            LogHelper.logInt(progress, "state = ", "subscribeAiProcessingState")
            if (progress == 1) {
                // Detected category wins; otherwise derive it from the current mode
                val category: AutoCategory? = if (fragment.autoDetectEnabled) {
                    val detectedCategory = fragment.detectedCategory
                    if (isDetect && detectedCategory != null) {
                        detectedCategory
                    } else {
                        // Maps the tab ordinal to a category. For example, ordinal 2 yields
                        // OBJECTS, ordinal 0 yields null so no category is applied, and any
                        // ordinal above 3 throws.
                        when (fragment.selectedTab.ordinal) {
                            0 -> null
                            1 -> AutoCategory.PASSERBY
                            2 -> AutoCategory.OBJECTS
                            3 -> AutoCategory.TEXT
                            else -> throw NoWhenBranchMatchedException()
                        }
                    }
                } else {
                    // With auto-detect off, no category is passed, whatever isDetect says.
                    null
                }
                fragment.updateDisplayState(
                    AIRemoveFragment.createDisplayState(isDetect, category),
                    isDetect,
                    false
                )
                // Selects index -1 in the category view model after the display is rebuilt;
                // onDetectCompleted is reported only when this state came from detection.
                fragment.getCategoryViewModel().selectCategory(-1)
                if (isDetect) {
                    fragment.getEditViewModel().onDetectCompleted()
                }
            }
            val fragmentObj =
                FragmentNavigator.findFragment(fragment.getHostActivity(), AiProcessingDialogFragment::class.java)
            // If no dialog is found, or the found object is of another type, nothing else happens
            // for this state.
            if (fragmentObj is AiProcessingDialogFragment) {
                val aiProcessingDialogFragment = fragmentObj
                val runnable = aiProcessingDialogFragment.progressRunnable
                val handler = aiProcessingDialogFragment.handler
                LogUtil.log(
                    "AiProcessingDialogFragment",
                    "state = $progress;isDetecting = " + aiProcessingDialogFragment.isDetecting
                )
                // Text and runnable changes apply only while the dialog is attached to an
                // activity; the dismissal check below still runs when it is not.
                if (aiProcessingDialogFragment.activity != null) {
                    when (progress) {
                        0, 1, 2 -> (aiProcessingDialogFragment.binding as DialogAiProcessingStateBinding)
                            .processDescription.setText(R.string.uploading)

                        // State 4 clears progressStopped and posts the progress runnable, while
                        // states 5 and 10 set the flag and remove any pending post of that same
                        // runnable from the handler.
                        4 -> {
                            aiProcessingDialogFragment.progressStopped = false
                            handler.post(runnable)
                        }

                        5 -> {
                            aiProcessingDialogFragment.progressStopped = true
                            handler.removeCallbacks(runnable)
                        }

                        10 -> {
                            aiProcessingDialogFragment.progressStopped = true
                            handler.removeCallbacks(runnable)
                            (aiProcessingDialogFragment.binding as DialogAiProcessingStateBinding).processDescription
                                .setText(R.string.downloading)
                        }
                        else -> {
                        }
                    }
                }
                // Any of these five states closes the dialog; the cancel listener only decides
                // whether the remove state is reset first.
                if (progress == 9 || progress == 6 || progress == 12 || progress == 3 || progress == 11) {
                    val cancelListener = aiProcessingDialogFragment.cancelListener
                    if (cancelListener != null) {
                        val isDetecting = aiProcessingDialogFragment.isDetecting
                        BooleanLogger.log("onDismiss = ", "processFragmentCancelListener", isDetecting)
                        if (isDetecting) {
                            // Cancelled while detecting: reset the pending processing state
                            val removeViewModel = cancelListener.fragment.getRemoveViewModel()
                            // Every processing field is cleared, so a later request starts with no
                            // pending callback, job or result.
                            removeViewModel.detectState.pendingCallback = null
                            removeViewModel.processingJob = null
                            removeViewModel.isProcessing = false
                            removeViewModel.hasResult = false
                            removeViewModel.processResult = null
                            removeViewModel.isApplied = false
                            val removeHelper = removeViewModel.removeHelper
                            // The renderer's layers are cleared only when the helper reports it is
                            // initialized, but the helper is disabled either way.
                            if (removeHelper.isInitialized) {
                                val renderer = removeHelper.renderer
                                renderer.primaryLayer.clear()
                                renderer.secondaryLayer.clear()
                            }
                            removeHelper.isEnabled = false
                        }
                    }
                    aiProcessingDialogFragment.dismissDialog()
                }
            }
        }
    }
}
