/*
 * Hides the sticker list's downloading Lottie view when the animator it listens to is cancelled or
 * ends. The view is read from the owner's binding at that moment rather than being held by the
 * listener.
 */
package app.ui.edit

import android.animation.Animator
import app.animation2.AnimatorListenerBase
import app.ui.view.ViewVisibilityUtils
import com.airbnb.lottie.LottieAnimationView
import com.alnolix.midaza.databinding.FragmentStickerListBinding

class DownloadAnimatorListener(private val owner: StickerListFragment) : AnimatorListenerBase() {
    override fun onAnimationCancel(animation: Animator) {
        val animationDownloading: LottieAnimationView = owner.binding.animationDownloading
        ViewVisibilityUtils.hide(animationDownloading)
    }

    override fun onAnimationEnd(animation: Animator) {
        val animationDownloading2: LottieAnimationView = owner.binding.animationDownloading
        ViewVisibilityUtils.hide(animationDownloading2)
    }
}
