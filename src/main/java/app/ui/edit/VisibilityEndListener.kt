package app.ui.edit

import android.animation.Animator
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.animation2.AnimatorListenerBase

class VisibilityEndListener(
    private val recyclerView: RecyclerView,
    private val owner: RalriZaFragment
) : AnimatorListenerBase() {
    override fun onAnimationEnd(animation: Animator) {
        // The list hides only once the animation ends, then refreshing and loading
        // are cleared.
        recyclerView.setVisibility(View.GONE)
        val fragment = owner
        fragment.isRefreshing = false
        fragment.setLoading(false)
    }
}
