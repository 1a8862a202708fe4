/*
 * Handles a tap that moves the detach screen from its main layout into its edit layout. It raises
 * the edit level, swaps the two layouts with slide animations, and puts the view model in step
 * mode 1 with the mask shown. It also sets the pipeline to mode 2, posts a reset event and asks
 * for the compare and undo/redo menu.
 */
package app.ui.edit

import android.view.View
import touchmode.DrawMode
import app.compare.CompareMode
import app.itemtype.EditLevel
import app.viewmodel3.ImageEditingViewModel2
import app.events.EventBus
import app.events.model.ResetEvent
import com.alnolix.midaza.databinding.FragmentBottomCutoutDetachBinding
import com.alnolix.midaza.utils.normal.TimingState

internal class DetachClickListener(private val fragment: DetachFragment): View.OnClickListener {
    override fun onClick(v: View) {
        val self = fragment
        if (!self.busy) {
            val now = System.currentTimeMillis()
            // abs keeps the check working even if the stored time is later than now. For example,
            // a start of 1000 and a now of 1200 give 200, so the tap is dropped.
            val diff = Math.abs(now - TimingState.startTime)
            if (diff >= 300L) {
                // The time is stamped before the lock check, so a tap on a locked screen still
                // starts a new 300 ms window.
                TimingState.startTime = now
                if (!self.isLocked()) {
                    self.level = EditLevel.Level2
                    val detachEditLayout = self.binding!!.detachEditLayout
                    val detachMainLayout = self.binding!!.detachMainLayout
                    self.removeFunctionView()
                    self.showLoading(true)
                    // This listener never clears busy, so later taps are ignored until other code
                    // resets it.
                    self.busy = true
                    self.slideInView(detachEditLayout)
                    self.slideOutView(detachMainLayout)
                    self.getDetachViewModel().setStepMode(1)
                    self.getDetachViewModel().setMaskVisible(true)
                    val drawMode = DrawMode.None
                    self.enterBlurMode()
                    self.updateIconColors(false)
                    self.pipeline.setMode(2)
                    EventBus.getInstance().post(ResetEvent(com.google.android.play.core.integrity.EditStepTypes.q))
                    self.editViewModel.requestMenuEvent(CompareMode.CompareAndUndoRedo)
                    self.showLoading(true)
                }
            }
        }
    }
}
