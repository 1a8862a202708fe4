/*
 * Relays BubbleSeekBar drags to HslFragment: the drag start commits the custom colour, then every
 * change and the release go through applyHslChange.
 */
package app.ui.edit

import com.alnolix.midaza.widget.seekbar.BubbleSeekBar

// Forwards seek bar changes of the HSL panel to the owner fragment.
class BubbleSeekBarListener(
    @JvmField val owner: HslFragment
) : BubbleSeekBar.OnSeekChangeListener {
    override fun onTouchStateChanged(progress: Boolean) {}

    override fun onProgressStart(progress: BubbleSeekBar?, value: Int, pxStart: Float) {
        owner.commitCustomColor()
    }

    override fun onProgressEnd(progress: BubbleSeekBar, value: Int, pxTouch: Float) {
        // Unlike live changes, the release passes true for both trailing flags, while changes
        // forward the listener's min flag and false.
        HslFragment.applyHslChange(owner, owner.selectedItem, progress, pxTouch, true, true)
    }

    override fun onProgressChanged(progress: BubbleSeekBar, value: Int, pxStop: Float, min: Boolean) {
        HslFragment.applyHslChange(owner, owner.selectedItem, progress, pxStop, min, false)
    }
}
