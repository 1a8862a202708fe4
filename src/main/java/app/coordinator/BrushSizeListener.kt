/*
 * Reacts to the brush size seekbar of CoordinatorBrushFragment. A user drag writes the size into
 * the view model state, emits a SIZE BrushEvent for the current brush mode and applies the integer
 * progress to the fragment. Touch down only applies the size, and touch up dismisses the toolbar
 * popup.
 */
package app.coordinator

import app.edit.viewmodel.BrushViewModel
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar.BubbleSeekBarListener

class BrushSizeListener(private val owner: CoordinatorBrushFragment) : BubbleSeekBarListener {

    override fun onProgressChanged(
        bubbleSeekBar: BubbleSeekBar?,
        progress: Int,
        progressFloat: Float,
        fromUser: Boolean
    ) {
        if (!fromUser) return

        val vm = owner.viewModel
        // With no current state the whole update is skipped, including the event and
        // applyBrushSize.
        val currentState = vm.liveData.value ?: return
        val tool = vm.brushSettings.brushMode

        vm.liveData.value = currentState.copy(brushSize = progressFloat)

        vm.brushEvent.value = BrushViewModel.BrushEvent(tool, BrushViewModel.ValueType.SIZE, progressFloat)

        CoordinatorBrushFragment.applyBrushSize(owner, progress)
    }

    override fun onActionDown(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {
        CoordinatorBrushFragment.applyBrushSize(owner, progress)
    }


    override fun onActionUp(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {
        owner.toolbarPopup?.dismissPopups()
    }

    override fun onSeekFinished(fromUserTouch: Boolean) {

    }

}
