/*
 * Forwards seek bar progress for one intensity slot, index, to the owner's skin view model. Only
 * the end of a drag also reapplies the texture.
 */
package app.ui.edit

import com.alnolix.midaza.widget.seekbar.BubbleSeekBar

class BubbleSeekListener (val owner:SkinDetailFragment,val index:Int) : BubbleSeekBar.ProgressListener {
    override fun onDragStateChanged(dragging: Boolean) {

    }

    override fun onProgressStart(bar: BubbleSeekBar?, progress: Int, progressFloat: Float) {

    }

    override fun onProgressEnd(bar: BubbleSeekBar?, progress: Int, progressFloat: Float) {
        // At the end the value is always sent as user input, while onProgressChanged passes the
        // bar's own fromUser flag.
        owner.skinViewModel.updateIntensity(progressFloat, true, index)
        owner.applyTexture()
    }

    override fun onProgressChanged(bar: BubbleSeekBar?, progress: Int, progressFloat: Float, fromUser: Boolean) {
        owner.skinViewModel.updateIntensity(progressFloat, fromUser, index)
    }
}
