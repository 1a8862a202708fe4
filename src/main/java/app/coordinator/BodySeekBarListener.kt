package app.coordinator

import app.ui.edit.ParamUpdater
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar

/**
 * Sends the body bar's value, mapped for the current module, to statusState: each change as a
 * preview and the end of a drag as a history step.
 */
class BodySeekBarListener(private val owner: CoordinatorBodyFragment2) : BubbleSeekBar.SeekListener {

    override fun onProgressChanged(seekBar: BubbleSeekBar, progress: Int, progressFloat: Float, fromUser: Boolean) {
        send(progressFloat, false, fromUser)
    }

    override fun onStopTracking(seekBar: BubbleSeekBar, progress: Int, progressFloat: Float) {
        send(progressFloat, true, true)
    }

    private fun send(progress: Float, addToHistory: Boolean, fromUser: Boolean) {
        val mode = owner.currentMode
        ParamUpdater.update(mode, owner.mapProgress(progress, mode), addToHistory, fromUser, owner.viewModel.statusState)
    }
}
