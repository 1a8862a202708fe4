/*
 * Suspending block that finishes applying the cartoon result held in pair for
 * AiCartoonEditFragment. The adapter's selected item decides between showing the watermark delete
 * control and closing the function panel. The pair then goes to the expand view model and the
 * deferred task queue. The save button is refreshed and the apply is marked finished.
 */
package app.ui.edit

import android.graphics.Bitmap
import app.edit.viewmodel.AICartoonViewModel
import app.executor.DeferredTaskQueue
import kotlinx.coroutines.CoroutineScope
import midaza.bodyeditor.faceapp.R

internal class CartoonApplyCoroutine(
    private val pair: Pair<String, Bitmap>,
    private val fragment: AiCartoonEditFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val aiCartoonAdapter = fragment.cartoonAdapter

        // A selected item that needs a watermark turns the watermark flag on and keeps the delete
        // control visible; any other item simply closes the panel.
        if (fragment.needsWatermark(aiCartoonAdapter.getSelectedItem())) {
            AICartoonViewModel.setWatermark(true)
            fragment.showWatermarkDelete()
        } else {
            fragment.closeFunctionPanel()
        }

        fragment.getExpandViewModel.onCartoonResultReady(pair, fragment.cartoonState)
        // The same pair goes out again with id 1; runOrQueue decides whether it runs now or waits
        // in the queue.
        DeferredTaskQueue.getInstance().runOrQueue(PairRunnable(pair, 1))
        fragment.updateSaveButton(aiCartoonAdapter.getSelectedItem(), R.drawable.icon_edit_save)
        // finishApply and setApplyState(true) come last, after every handoff above has been
        // issued.
        fragment.getAiViewModel.finishApply()
        fragment.setApplyState(true)
    }
}
