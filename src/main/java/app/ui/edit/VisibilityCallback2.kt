/*
 * Reacts to an observed value for one of two fragments, chosen by type. For the cutout fragment, a
 * true value ends the history session and clears the unlock tip and selection. It then fades the
 * text tabs out and slides the background list away. For the remove fragment, the value is a view
 * visibility that drives the go button, its shake animation and its fade.
 */
package app.ui.edit

import android.animation.ValueAnimator
import androidx.fragment.app.Fragment
import app.animation2.AlphaUpdateListener
import app.coordinator.AnimatorCallback
import app.coordinator.CoordinatorRemoveFragment
import com.alnolix.midaza.databinding.FragmentCoordinatorRemoveBinding
import com.alnolix.midaza.databinding.FragmentCutoutBackgroundLayoutBinding

// Type 0 handles the background cutout fragment, any other type the coordinator remove fragment.
class VisibilityCallback2(private val fragment: Fragment, private val type: Int) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (type) {
            0 -> {
                val fragment = fragment as BackgroundCutoutFragment
                val visible = p1 as Boolean
                // A false value does nothing at all.
                if (!visible) return
                
                fragment.editHistory.endSession()
                fragment.updateUnlockTip(null)
                fragment.backgroundViewModel.selectionState.selection.update(null)
                
                val binding = fragment.binding as FragmentCutoutBackgroundLayoutBinding
                val textTabLayoutContainer = binding.textTabLayout
                
                // The fade is skipped when the tabs are already fully transparent.
                if (textTabLayoutContainer.alpha != 0f) {
                    val alphaAnimator = ValueAnimator.ofFloat(1f, 0f)
                    alphaAnimator.addUpdateListener(AlphaUpdateListener(textTabLayoutContainer))
                    alphaAnimator.addListener(AnimatorCallback(null, 1))
                    alphaAnimator.duration = 200L
                    alphaAnimator.startDelay = 0L
                    alphaAnimator.start()
                }
                
                val backgroundListView = binding.backgroundList
                val translationY = fragment.getDp40Px()
                BaseEditFragment.animateSlideOut(backgroundListView, translationY, fragment.cutoutListener)
                Unit
            }
            else -> {
                val fragment = fragment as CoordinatorRemoveFragment
                val visibility = p1 as Int
                
                // A negative value fades the button in and stops the shake, without changing
                // visibility.
                if (visibility < 0) {
                    fragment.fadeInGoButton()
                    fragment.shakeAnimator?.cancel()
                    fragment.shakeAnimator = null
                    return
                }
                
                val binding = fragment.binding as FragmentCoordinatorRemoveBinding
                val goButton = binding.btnGo
                
                // The same visibility while a shake is running is a no-op, so the shake is not
                // restarted.
                if (goButton.visibility == visibility && fragment.shakeAnimator != null) {
                    return
                }
                
                goButton.visibility = visibility
                // 0 is View.VISIBLE: the shake starts and a bubble is posted after 400 ms. Any
                // other visibility stops both animators and hides the button by alpha.
                if (visibility == 0) {
                    fragment.startShakeAnimation()
                    goButton.postDelayed(BubbleSetupRunnable(fragment, 1), 400L)
                    fragment.fadeInGoButton()
                } else {
                    fragment.shakeAnimator?.cancel()
                    fragment.shakeAnimator = null
                    fragment.alphaAnimator?.cancel()
                    fragment.alphaAnimator = null
                    goButton.alpha = 0f
                }
                Unit
            }
        }
    }
}
