/*
 * Closes the background cutout editing mode once the user confirms: it ends the edit history
 * session, clears the background selection, resets the cutout view state, fades out the text tabs
 * and slides the background list away. A false argument does nothing.
 */
package app.ui.edit

import android.animation.ValueAnimator
import app.animation2.AlphaUpdateListener
import app.coordinator.AnimatorCallback
import app.compare.CompareMode
import com.alnolix.midaza.databinding.FragmentCutoutBackgroundLayoutBinding

class CutoutBackgroundHideCallback(
    val fragment: BackgroundCutoutFragment
) : Function1<Boolean, Unit> {

    override operator fun invoke(confirmed: Boolean) {
        if (!confirmed) return

        fragment.enableControls(false)

        val history = fragment.editHistory
        history.endSession()

        fragment.editMenuViewModel.requestMenuEvent(CompareMode.CompareAndUndoRedo)

        fragment.backgroundViewModel.backgroundState.selectedItem.postValue(null)
        val viewModel = fragment.backgroundEditViewModel
        viewModel.booleanState = ResetCutoutConsumer(fragment)
        val stateFlow = viewModel.resultHolder.showState
        val isReset = true
        stateFlow.j(isReset)

        // This cast throws if the fragment holds a binding of another type.
        val binding = fragment.binding as FragmentCutoutBackgroundLayoutBinding
        val container = binding.textTabLayout

        // The fade is skipped when the tabs are already fully transparent, so a repeated confirm
        // does not snap them back to 1 and fade again.
        container.takeIf { it.alpha != 0f }?.apply {
            val animator = ValueAnimator.ofFloat(1.0f, 0.0f)
            animator.addUpdateListener(AlphaUpdateListener(this))
            animator.addListener(AnimatorCallback(null, 1))

            val finalAnimator = animator.apply {
                duration = 200
                startDelay = 0
            }

            finalAnimator.start()
        }

        val listView = (fragment.binding as FragmentCutoutBackgroundLayoutBinding).backgroundList
        val offset = fragment.getDp40Px()
        val listener = fragment.cutoutListener

        BaseEditFragment.animateSlideOut(listView, offset, listener)
    }
}
