/*
 * Handles a tap on the detach screen by sliding the DetachFragment from its main layout to its
 * edit layout. It first sets level to Level2 and shows loading. It then enters blur mode, sets the
 * pipeline mode to 1, posts a ResetEvent and requests the undo/redo-only compare menu. Taps are
 * dropped while processing is set. An accepted tap sets processing, so later taps are dropped
 * until other code clears it.
 */
package app.ui.edit

import android.view.View
import app.events.EventBus
import app.events.model.ResetEvent
import com.alnolix.midaza.databinding.FragmentBottomCutoutDetachBinding
import com.alnolix.midaza.utils.normal.TimingState
import touchmode.DrawMode
import app.compare.CompareMode
import app.itemtype.EditLevel
/**
 * Detach Fragment click listener instances
 */
class CutoutDetachClickListener(val owner: DetachFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val fragment = owner
        if (!fragment.processing) {
            val currentTimeMillis = System.currentTimeMillis()
            // This shares the 300 ms TimingState window with the other listeners. With a previous
            // tap at 1000 ms, a tap here at 1250 ms is ignored.
            if (Math.abs(currentTimeMillis - TimingState.startTime) >= 300) {
                TimingState.startTime = currentTimeMillis
                // The timestamp is already updated, so a tap while busy still uses up the debounce
                // window.
                if (!fragment.busy) {
                    fragment.level = EditLevel.Level2
                    val binding = fragment.binding!!
                    val editLayout = binding.detachEditLayout
                    val mainLayout = binding.detachMainLayout
                    fragment.removeFunctionView()
                    fragment.showLoading(true)
                    fragment.processing = true
                    fragment.slideInView(editLayout)
                    fragment.slideOutView(mainLayout)
                    fragment.detachViewModel.setStepMode(0)
                    val drawMode = DrawMode.None
                    fragment.enterBlurMode()
                    fragment.updateIconColors(false)
                    val pipeline = fragment.pipeline
                    pipeline.session.canUndo()
                    pipeline.secondaryHistory.canRedo()
                    pipeline.setMode(1)
                    EventBus.getInstance()
                    EventBus.post(ResetEvent(com.google.android.play.core.integrity.EditStepTypes.q))
                    fragment.editViewModel.requestMenuEvent(CompareMode.JustUndoRedo)
                    fragment.notifyMainThread(true)
                }
            }
        }
    }
}
