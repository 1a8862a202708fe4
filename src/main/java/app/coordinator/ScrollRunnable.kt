/*
 * Runs one of two deferred view actions, picked by index. Index 0 fades the eye fragment's
 * material list in over 300 ms if it is not fully opaque, then refreshes its adapter. Any other
 * value scrolls the gallery details portrait list back to its first item.
 */
package app.coordinator

import android.animation.ValueAnimator
import app.animation2.AlphaUpdateListener
import gallery.GalleryDetailsFragment
import app.ui.base.BaseFragment

class ScrollRunnable(private val base: BaseFragment<*>, private val index: Int) : Runnable {
    override fun run() {
        when (index) {
            0 -> {
                val fragment = base as CoordinatorEyeFragment4
                val materialList = fragment.binding.materialsList
                if (materialList.alpha != 1f) {
                    val animator = ValueAnimator.ofFloat(0f, 1f)
                    animator.addUpdateListener(AlphaUpdateListener(materialList))
                    animator.addListener(AnimatorCallback(null, 1))
                    animator.duration = 300L
                    animator.startDelay = 0L
                    animator.start()
                }
                fragment.materialAdapter.notifyDataSetChanged()
            }

            else -> {
                val fragment = base as GalleryDetailsFragment
                // With no layout manager yet, the scroll is skipped.
                fragment.portraitLayoutManager?.scrollToPositionWithOffset(0, 0)
            }
        }

    }
}
