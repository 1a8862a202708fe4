/*
 * Dispatches one value to one of four actions chosen by type, casting target to the receiver each
 * action needs. Type 0 invokes target as a function and ignores block. Type 1 passes seekbar
 * progress to the makeup view model, and type 2 confirms a BottomToneFragment. Any other type
 * fades a FaceAdjustFragment's container in or out.
 */
package app.ui.edit

import android.animation.Animator
import android.animation.ObjectAnimator

import com.alnolix.midaza.databinding.FragmentCoordinatorFaceAdjustBinding

import app.makeup.state.CoordinatorAlpha
import app.makeup.state.SeekbarOperationInfo
import app.coordinator.FaceAdjustFragment
import app.coordinator.FaceAdjustHideListener
import app.coordinator.FaceAdjustShowListener
import logging.Logger2

class ViewActionHandler(
    private val target: Any?,
    private val type: Int
) : (Any?) -> Unit {
    override fun invoke(block: Any?) {
        when (type) {
            0 -> (target as Function0<*>).invoke()
            1 -> {
                val fragment = target as FoundationFragment
                (block as SeekbarOperationInfo?)?.run {
                    // Only operation 4002 is handled. Because run is inline, this return exits
                    // invoke. A null block does nothing.
                    if (opId != 4002) {
                        return
                    }
                    Logger2.log("MakeupFoundationFragment", "setupSeekbar seekbarOperationInfo process:$process id $opId")
                    fragment.getMakeupViewModel().updateProgress(process, originalProcess, isFinished)
                }
            }
            2 -> {
                val fragment = target as BottomToneFragment
                // block must be a non-null Boolean, and only true confirms.
                if (block as Boolean == true) {
                    fragment.onConfirm()
                }
            }
            else -> {
                val fragment = target as FaceAdjustFragment
                val info = block as CoordinatorAlpha?
                info?.run {
                    // animateIn wins when both flags are set, and nothing happens when neither is.
                    if (animateIn) {
                        // The running animator is cancelled and replaced, so starting a new fade
                        // stops the one stored in fragment.animator.
                        val animator: Animator? = fragment.animator
                        animator?.cancel()
                        ObjectAnimator.ofFloat(
                            (fragment.binding!! as FragmentCoordinatorFaceAdjustBinding).container,
                            "alpha", 0f, 1f
                        ).apply {
                            duration = 250
                            addListener(FaceAdjustShowListener(fragment))
                            // Both fades last 250 ms and start after the delay from the
                            // CoordinatorAlpha.
                            startDelay = delay
                            start()
                        }.also {
                            fragment.animator = it
                        }
                    } else if (animateOut) {
                        val animator: Animator? = fragment.animator
                        animator?.cancel()
                        ObjectAnimator.ofFloat(
                            (fragment.binding!! as FragmentCoordinatorFaceAdjustBinding).container,
                            "alpha", 1f, 0f
                        ).apply {
                            duration = 250
                            addListener(FaceAdjustHideListener(fragment))
                            startDelay = delay
                            start()
                        }.also {
                            fragment.animator = it
                        }
                    }
                }
            }
        }
    }
}
