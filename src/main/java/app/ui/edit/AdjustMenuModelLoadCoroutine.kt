/*
 * Drives the AI adjust flow on the adjust menu by collecting the view model's model loading
 * states. invokeSuspend collects modelLoadState and hands every state to ModelLoadStateCollector.
 * The collector logs each non-null state. It then uses the fragment flags executeAiAdjust and
 * waitingForModel to choose what to do: show or update a progress dialog, select and apply a menu
 * item once loading succeeds, or show a styled retry dialog on failure. On failure the collector
 * writes waitingForModel back to false, so later loading states stop driving the progress dialog.
 */
package app.ui.edit

import editbottom.AdjustMenuFragment
import androidx.core.content.ContextCompat
import app.imagefilter.LogHelper
import app.imagefilter.LogUtil
import app.state.ModelLoader
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.alnolix.midaza.databinding.FragmentMenuMainBinding
import kotlinx.coroutines.flow.FlowCollector
import midaza.bodyeditor.faceapp.R

class AdjustMenuModelLoadCoroutine(
    val fragment: AdjustMenuFragment
) {

    /**
     * Suspends for as long as the flow keeps emitting. It returns only when the flow completes or
     * the calling coroutine is cancelled.
     */
    suspend fun invokeSuspend() {
        fragment.viewModel.modelLoadState.collect(
            ModelLoadStateCollector(fragment)
        )
    }

    class ModelLoadStateCollector(
        val fragment: AdjustMenuFragment
    ) : FlowCollector<ModelLoader.LoadState?> {
        /**
         * Null states are dropped. Every other state is logged, even when the executeAiAdjust gate
         * below stops any further effect.
         */
        override suspend fun emit(value: ModelLoader.LoadState?) {
            if (value == null) return
            val result = value.result
            val loading = value.loading
            val progress = value.progress
            LogHelper.appendAndLog(
                StringBuilder("subscribeModelLoadState: modelLoadState loading  ")
                    .append(loading)
                    .append(" progress ")
                    .append(progress)
                    .append(" result "),
                result,
                "AdjustMenuFragment"
            )
            LogUtil.logFlag(
                "subscribeModelLoadState: executeAIAdjustIntent  ",
                "AdjustMenuFragment",
                fragment.waitingForModel
            )

            if (!fragment.executeAiAdjust) return

            // A loading state returns here, so the success and failure branches never see it.
            // Example: loading with progress 40 first shows the dialog with 40, and a later state
            // with 60 only calls updateProgress(60).
            if (loading && fragment.waitingForModel) {
                fragment.progressDialog?.let {
                    // isAdded separates the first display from later updates, so show is not
                    // called again on a dialog that is already attached.
                    if (!it.isAdded) {
                        it.show(fragment.childFragmentManager, "")
                        it.setInitialProgress(progress)
                    } else {
                        it.updateProgress(progress)
                    }
                }
                return
            }

            // Success needs result true and progress exactly 100.0f, and failure is signalled by
            // progress -1.0f. Any other combination, such as result false with progress 50 while
            // not loading, does nothing.
            if (result && progress == 100.0f) {
                if (fragment.waitingForModel) {
                    fragment.dismissProgress()
                    fragment.menuAdapter?.let { adapter ->
                        val newIndex = adapter.items.indexOfFirst { it.id == 14011 }
                        val newItem = adapter.items[newIndex]
                        fragment.selectMenuItem(newItem)
                        fragment.applyAdjustValue(newItem, newIndex)
                        (fragment.binding as FragmentMenuMainBinding).menuList.post {
                            fragment.smoothScrollTo(newIndex)
                        }
                    }
                }
            } else if (progress == -1.0f) {
                // Cleared first, so a later loading state no longer reaches the progress dialog
                // branch.
                fragment.waitingForModel = false
                val dialog = fragment.retryDialog
                // Skips the block when a retry dialog is already showing, so a repeated failure
                // state does not show it twice. When retryDialog is null, only dismissProgress
                // runs.
                if (dialog == null || !dialog.isShowing) {
                    fragment.dismissProgress()
                    fragment.retryDialog?.apply {
                        val actionButton = getActionButton(WhichButton.POSITIVE)
                        val actionButton1 = getActionButton(WhichButton.NEGATIVE)
                        actionButton1.updateTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.dialog_btn_black
                            )
                        )
                        actionButton.updateTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.dialog_btn_black
                            )
                        )
                        // Style 1 is Typeface.BOLD, which makes the positive button bold on top of
                        // its current typeface.
                        actionButton.setTypeface(actionButton.typeface, 1)
                        show()
                    }
                }
            }
        }
    }
}
