/*
 * Two callbacks for different fragments, chosen by `kind`. Kind 0 receives the original texture
 * info for the body auto adjust screen, syncs the controller sizes to the last point transform
 * step, and stores the info as layer state 2. Kind 1 fades out the coordinator blur controls while
 * sliding the type button container into place, then reports completion to a Consumer.
 */
package app.ui.edit

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import androidx.fragment.app.Fragment
import app.coordinator.AnimationEndConsumer
import app.coordinator.CoordinatorBgBlurFragment
import app.gl2.GlTextureInfo
import app.geom.FloatSize
import app.data2.PointTransformStep
import app.image.DisplayUtils
import logging.Logger2
import com.alnolix.midaza.databinding.FragmentCoordinatorBgBlurEditBinding
import java.util.function.Consumer

class FragmentCallback3(
    private val fragment: Fragment,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(p: Any?) {
        when (kind) {
            0 -> {
                val fragment = fragment as BodyAutoAdjustFragment
                val originalTextureInfo = p as GlTextureInfo?
                if (!fragment.isAdded) {
                    return
                }
                val layerState = fragment.bodyConfig
                if (fragment.adjustViewModel.isExiting) {
                    return
                }
                Logger2.debug("BodyAutoAdjustFragment", "originalTextureInfo " + originalTextureInfo)
                val peek = layerState.peekOperationStep()
                // Source and target get the same size from the top step's point; for example, a
                // 1080×1920 point gives FloatSize(1080, 1920) for both. Any other step type leaves
                // the sizes unchanged.
                if (peek is PointTransformStep) {
                    val controller = fragment.adjustViewModel.controller
                    val point = peek.point!!
                    controller.sourceSize = FloatSize(point.width, point.height)
                    controller.targetSize = FloatSize(point.width, point.height)
                }
                // A null texture info throws here at `!!`.
                layerState.layerStates.put(2, originalTextureInfo!!)
            }
            else -> {
                val fragment = fragment as CoordinatorBgBlurFragment
                val consumer = p as Consumer<Boolean>?
                if (consumer == null) {
                    return
                }
                // A new set on each call, so earlier animators and end listeners do not run again.
                fragment.animatorSet = AnimatorSet()
                // The button container starts 56 dp lower, converted to pixels, and moves to 0,
                // while four views fade from fully opaque to invisible over 300 ms.
                val dpToPx = DisplayUtils.dpToPx(fragment.appContext, 56.0f).toFloat()
                fragment.animatorSet?.let {
                    it.playTogether(
                        ObjectAnimator.ofFloat(fragment.binding.editBtnContainer, View.ALPHA, 1.0f, 0.0f),
                        ObjectAnimator.ofFloat(fragment.binding.bgTypeIcon, View.ALPHA, 1.0f, 0.0f),
                        ObjectAnimator.ofFloat(fragment.binding.adjustLayout, View.ALPHA, 1.0f, 0.0f),
                        ObjectAnimator.ofFloat(fragment.binding.bubbleLayout, View.ALPHA, 1.0f, 0.0f),
                        ObjectAnimator.ofFloat(fragment.binding.bgTypeBtnContainer, View.TRANSLATION_Y, dpToPx, 0.0f)
                    )
                    it.setDuration(300L)
                    // The consumer is reached only through AnimationEndConsumer, which is tied to
                    // this set's end.
                    it.addListener(AnimationEndConsumer(consumer))
                    it.start()
                }
            }
        }
    }
}
