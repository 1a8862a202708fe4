package ih

import android.animation.ValueAnimator
import app.animation2.AlphaUpdateListener
import app.coordinator.AnimatorCallback
import app.coordinator.LipstickFragment
import app.ui.view.show

/**
 * Posted once the materials list has been laid out. Kind 1 (LipstickFragment, the only caller):
 * the list starts hidden at alpha 0, so it is shown, faded in over 300 ms and rebound.
 */
class LayoutPostRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        val fragment = target as LipstickFragment
        val list = fragment.binding.materialsList ?: return
        list.show()
        if (list.alpha != 1f) {
            val animator = ValueAnimator.ofFloat(0f, 1f)
            animator.addUpdateListener(AlphaUpdateListener(list))
            animator.addListener(AnimatorCallback(null, 1))
            animator.duration = 300L
            animator.start()
        }
        fragment.lipstickMaterialAdapter?.notifyDataSetChanged()
    }
}
