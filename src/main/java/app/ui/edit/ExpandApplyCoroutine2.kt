/*
 * Applies an expand result for the ratio item currently selected in the fragment's ratio adapter,
 * then refreshes the ratio list. It registers three callbacks with updateExpandRatio and only then
 * passes pairResult to onExpandResultReady; the middle callback forwards the output bitmap and
 * result to onSynchronizeSuccess. After that it posts undo and redo button states read from the
 * edit session.
 */
package app.ui.edit

import android.graphics.Bitmap
import app.events.EventBus
import event.ButtonStateEvent
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar
import kotlinx.coroutines.CoroutineScope
import midaza.bodyeditor.faceapp.R

//外扩apply用
class ExpandApplyCoroutine2(
    private val pairResult: Pair<String, Bitmap>,
    private val fragment: AIEditExpandFragment
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val ratioAdapter = fragment.ratioAdapter
        if (ratioAdapter != null) {
            // getOrNull turns a selectedIndex outside the list, such as -1, into null, so nothing
            // is applied.
            val target = ratioAdapter.items.getOrNull(ratioAdapter.selectedIndex)
            if (target != null) {
                val editSession = fragment.editSession
                fragment.expandViewModel.updateExpandRatio(target, {
                    app.collage.ItemFlagOrAcceptDialog(fragment, 1).invoke()
                }, { outputBitmap, nResult ->
                    fragment.onSynchronizeSuccess(outputBitmap, nResult)
                }, {
                    app.collage.MarkedFavoritesOrClearTask(fragment, 1).invoke()
                })
                fragment.expandViewModel.onExpandResultReady(pairResult)
                // Undo is enabled from isDone and redo from isActive.
                val canUndo = (editSession.isDone())
                val canRedo = (editSession.isActive())
                EventBus.getInstance().post(ButtonStateEvent(canUndo, canRedo))
            }
        }
        // The adapter is read again, so this block runs whether or not the first one ran.
        val currentAdapter = fragment.ratioAdapter
        if (currentAdapter != null) {
            val current = currentAdapter.items.getOrNull(currentAdapter.selectedIndex)
            if (current != null) {
                fragment.updateRatioList(1, false)
                // Only a type-0 ratio resets the host seek bar to 0.
                if (current.type == 0) {
                    fragment.getHostActivity().findViewById<BubbleSeekBar>(R.id.seekbar_control).setProgress(0F)
                }
            }
        }
    }

}
