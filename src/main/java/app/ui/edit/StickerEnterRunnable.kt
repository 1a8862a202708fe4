/*
 * Either plays the entry animation for a RalriZaFragment's sticker type list or calls onStart on
 * each listener of a SelectiveModelHelper.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import app.animation2.FractionAlphaListener
import app.animation2.VisibleOnStartListener
import app.selective.SelectiveModelHelper
import app.ui.view.DimensionUtils
import com.alnolix.midaza.databinding.FragmentRalriZaBinding

/**
 * Runs one of two actions, chosen by kind: 0 animates a RalriZaFragment, any other value
 * notifies a SelectiveModelHelper. target must be the matching type or the cast throws
 * ClassCastException.
 */
class StickerEnterRunnable(
    val kind: Int,
    val target: Any,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val fragment = target as RalriZaFragment
                // binding!! throws if the fragment's binding is null when the runnable runs.
                val binding = fragment.binding!!
                val v = binding.stickerTypeList
                val translationYDp = DimensionUtils.dpToPixels(40f)
                val listener = fragment.showCallback
                // Moves the list from an offset of DimensionUtils.dpToPixels(40f) up to
                // translation 0 over 300 ms with no delay. The update listener gets the view, and
                // the start listener gets the view plus showCallback.
                val animator = ObjectAnimator.ofFloat(v, View.TRANSLATION_Y, translationYDp, 0f)
                animator.addUpdateListener(FractionAlphaListener(v))
                animator.addListener(VisibleOnStartListener(v, listener))
                animator.duration = 300L
                animator.startDelay = 0L
                animator.interpolator = AccelerateDecelerateInterpolator()
                animator.start()
            }
            else -> {
                val helper = target as SelectiveModelHelper
                // Listeners are called in the order helper.listeners yields them, on whichever
                // thread runs this Runnable.
                for (listener in helper.listeners) {
                    listener.onStart()
                }
            }
        }
    }
}
