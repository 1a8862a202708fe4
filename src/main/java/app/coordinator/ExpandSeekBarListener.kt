/*
 * Translates bubble seek bar events into parameter updates for the owner's current mode. Each
 * handler maps the raw float through owner.mapProgress for that mode. On press, it pushes a
 * non-history, user-made value into statusState and hides the GL view. While the bar moves, it
 * sends updates through ParamUpdater. On release, it sends a final update, feeds modes 5001 and
 * 5002 into a GLSolleLiaCircle operation, and then shows the GL view again, so a press is expected
 * to be followed by its release.
 */
package app.coordinator

import app.ui.edit.ParamUpdater
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.PreviewTouchHandler
import logging.Logger2
import selective.ScopeItem
import sollelia.GLSolleLiaCircle

class ExpandSeekBarListener (val owner: CoordinatorBodyFragment2) :
    com.alnolix.midaza.widget.seekbar.BubbleSeekBar.ProgressListener {

    override fun getProgressOnFinally(fromUser: Boolean) {
        Logger2.f(4, " BubbleSeekBar ", " getProgressOnFinally fromUser " + fromUser + " ")
    }

    override fun getProgressOnActionDown(
        bubbleSeekBar: com.alnolix.midaza.widget.seekbar.BubbleSeekBar?,
        progress: Int,
        progressFloat: Float
    ) {
        Logger2.f(4, " BubbleSeekBar ", " getProgressOnActionDown ")
        val mode = owner.currentMode
        // mapProgress receives the mode read just above, so the stored id and the mapped intensity
        // describe the same mode.
        val newProgress = owner.mapProgress(progressFloat, owner.currentMode)
        owner.viewModel.statusState.setValue(
            app.makeup.state.SeekbarControlInfo(
                id = mode,
                intensity = newProgress,
                addToHistory = false,
                fromUser = true
            )
        )
        // The GL view stays hidden for the rest of the touch and is made visible again only in
        // getProgressOnActionUp.
        GLTouchManager.getInstance().view?.setVisibility(android.view.View.GONE)
    }

    override fun getProgressOnActionUp(
        bubbleSeekBar: com.alnolix.midaza.widget.seekbar.BubbleSeekBar?,
        progress: Int,
        progressFloat: Float
    ) {
        Logger2.f(4, " BubbleSeekBar ", " getProgressOnActionUp ")
        val mode = owner.currentMode
        val newProgress = owner.mapProgress(progressFloat, owner.currentMode)
        // The release passes true, true, where the drag path passes false and the event's own
        // fromUser flag.
        ParamUpdater.update(
            mode,
            newProgress,
            true,
            true,
            owner.viewModel.statusState
        )
        // Any other mode skips the circle update and goes straight to showing the view again.
        when (mode) {
            5001 -> {
                val callback = GLTouchManager.getInstance().touchCallback
                if (callback != null && callback is PreviewTouchHandler) {
                    val operation = callback.operation
                    if (operation != null && operation is GLSolleLiaCircle) {
                        // For mode 5001, a mapped progress of 0.6 gives a ScopeItem with scaleX
                        // 0.25 and scaleY 0.6.
                        val item = ScopeItem().apply {
                            scaleX = 0.25f
                            scaleY = newProgress
                        }
                        operation.onTouch(item)
                    }
                }
            }

            5002 -> {
                val callback = GLTouchManager.getInstance().touchCallback
                if (callback != null && callback is PreviewTouchHandler) {
                    val operation = callback.operation
                    if (operation != null && operation is GLSolleLiaCircle) {
                        val item = ScopeItem().apply {
                            // Mode 5002 uses the same path with a fixed scaleX of 0.15.
                            scaleX = 0.15f
                            scaleY = newProgress
                        }
                        operation.onTouch(item)
                    }
                }
            }
        }

        // The view is shown again whatever the mode, which balances the hide done on press.
        GLTouchManager.getInstance().view?.setVisibility(android.view.View.VISIBLE);
    }

    override fun onProgressChanged(
        seekBar: com.alnolix.midaza.widget.seekbar.BubbleSeekBar?,
        progress: Int,
        progressFloat: Float,
        fromUser: Boolean
    ) {
        androidx.datastore.preferences.protobuf.a1_2.b(
            " onProgressChanged  fromUser ",
            4,
            " BubbleSeekBar ",
            fromUser
        )
        val mode = owner.currentMode
        val newProgress = owner.mapProgress(progressFloat, owner.currentMode)
        // This runs for every change, including changes made by code, and forwards fromUser so
        // ParamUpdater can tell them apart.
        ParamUpdater.update(
            mode,
            newProgress,
            false,
            fromUser,
            owner.viewModel.statusState
        )
    }
}
