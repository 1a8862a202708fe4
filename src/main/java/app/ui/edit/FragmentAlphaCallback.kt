/*
 * Callback whose mode selects the screen. Mode 0 treats the payload as a loading flag for the skin
 * detail screen, and any other mode treats it as an alpha state that fades the crop menu in or
 * out. Each fade cancels the crop fragment's stored animator before replacing it, so only one fade
 * runs at a time.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import androidx.fragment.app.Fragment
import app.coordinator.CropMenuFragment
import app.coordinator.MenuCropAnimListener
import app.coordinator.MenuCropAnimationListener
import app.makeup.state.CoordinatorAlpha
import com.alnolix.midaza.widget.gl_touch.GLTouchManager

class FragmentAlphaCallback(
    val fragment: Fragment,
    val mode: Int
) : (Any?) -> Unit {

    override fun invoke(param: Any?) {
        when (mode) {
            0 -> {
                val skinFragment = fragment as SkinDetailFragment
                val isLoading = param as Boolean
                skinFragment.setLoading(isLoading)

                // When loading ends and the skin view model is not processing, GL drawing and
                // touch are re-enabled and the texture is applied. A true flag only calls
                // setLoading.
                if (!isLoading && !skinFragment.skinViewModel.isProcessing) {
                    GLTouchManager.getInstance().setDrawableEnabled(true)
                    GLTouchManager.getInstance().setTouchEnabled(true)
                    skinFragment.applyTexture()
                }
            }

            else -> {
                val cropFragment = fragment as CropMenuFragment
                // A null alpha state does nothing, and a state with neither animateIn nor
                // animateOut set starts no animation.
                val alphaState = param as CoordinatorAlpha?

                alphaState?.let { state ->
                    val delay = state.delay

                    // animateIn is checked first, so a state with both flags set only fades in.
                    if (state.animateIn) {
                        // 淡入动画
                        cropFragment.animator?.cancel()
                        val view = cropFragment.binding.menuCropRoot
                        // The fade always starts from alpha 0 rather than the view's current
                        // alpha. It runs for 100 ms after the state's delay.
                        cropFragment.animator = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f).apply {
                            duration = 100L
                            addListener(MenuCropAnimationListener(cropFragment))
                            startDelay = delay
                            start()
                        }
                    } else if (state.animateOut) {
                        // 淡出动画
                        cropFragment.animator?.cancel()
                        val view = cropFragment.binding.menuCropRoot
                        cropFragment.animator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f).apply {
                            duration = 100L
                            addListener(MenuCropAnimListener(cropFragment))
                            startDelay = delay
                            start()
                        }
                    }
                }
            }
        }
    }
}
