/*
 * Fades the recycler view out over the first third of an animation: fraction 0.2 gives alpha 0.4,
 * and from 1/3 onward alpha stays at 0.
 */
package app.ui.edit

import android.animation.ValueAnimator
import androidx.recyclerview.widget.RecyclerView

class RecyclerAlphaUpdater(private val recyclerView: RecyclerView) : ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(it: ValueAnimator) {
        var f = 1 - (it.animatedFraction * 3.0f)
        if (f < 0) f = 0f
        recyclerView.alpha = f
    }

}
