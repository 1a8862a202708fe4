/*
 * Drives a ten-second staged progress for an automatic removal category, switching the processing
 * dialog's text after timed delays. It then closes the dialog and finishes the category only if
 * the fragment's pending path, the identity key and the view model all still match. The finally
 * block and the owner's loadingJob and autoJob fields tie the task to the coroutine that runs it.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.DialogAiProcessingStateBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import app.navigation.FragmentNavigator
import midaza.bodyeditor.faceapp.R
import app.ui.aiprocessing.AiProcessingDialogFragment
import app.removal.AutoCategory
import app.edit.viewmodel.AIRemoveViewModel
import app.removal.AutoCategoryResult

internal class AiCategoryLoadingTask(
    private val owner: AIRemoveFragment,
    private val category: AutoCategory,
    private val key: String,
) {
    suspend fun run(scope: CoroutineScope) {
        // Cancellation during a delay runs the finally block and then rethrows, so autoJob is not
        // cleared and finishAutoCategory is not called.
        val completed = try {
            delay(5000L)
            updateProcessingText(R.string.generating_result)
            delay(3000L)
            updateProcessingText(R.string.downloading)
            delay(2000L)
            val pendingMatch = owner.autoCategory != null &&
                AIRemoveFragment.findCategoryOf(owner.pendingPath) == category
            val identityMatch = key == AIRemoveViewModel.currentIdentity()
            val dialog = FragmentNavigator.findFragment(owner.requireActivity(), AiProcessingDialogFragment::class.java)
            if (dialog is AiProcessingDialogFragment) {
                dialog.removeSelf()
            }
            pendingMatch && identityMatch && owner.getRemoveViewModel()
                .matchesCategory(key, category)
        } finally {
            // loadingJob is cleared only if it still refers to this coroutine's Job, so a newer
            // job assigned in the meantime is kept.
            if (owner.loadingJob == scope.coroutineContext[Job]) {
                owner.loadingJob = null
            }
        }
        owner.autoJob = null
        if (completed) {
            owner.finishAutoCategory(category, AutoCategoryResult.DETECTION_RESULT)
        }
    }

    // Locks the processing dialog's description to the given stage text.
    private fun updateProcessingText(textRes: Int) {
        val dialog = FragmentNavigator.findFragment(owner.requireActivity(), AiProcessingDialogFragment::class.java)
        if (dialog is AiProcessingDialogFragment && dialog.binding != null) {
            dialog.finished = true
            dialog.mainHandler.removeCallbacks(dialog.hideRunnable)
            dialog.binding!!.processDescription.setText(textRes)
        }
    }
}
