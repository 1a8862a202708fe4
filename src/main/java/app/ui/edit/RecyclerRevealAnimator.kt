package app.ui.edit

import android.animation.Animator
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.animation2.AnimatorListenerBase

// Shows the list when the animation starts and clears the host's isRefreshing flag when it ends.
class RecyclerRevealAnimator(
    private val recyclerView: RecyclerView,
    private val host: RalriZaFragment
) : AnimatorListenerBase() {

    override fun onAnimationStart(animation: Animator) {
        recyclerView.visibility = View.VISIBLE
    }

    override fun onAnimationEnd(animation: Animator) {
        // The flag is cleared only when the animation ends, so the refresh stays marked in
        // progress for the whole reveal.
        host.isRefreshing = false
    }
}
