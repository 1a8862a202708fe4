/*
 * Tells user drags, and the flings that follow them, apart from other scrolling of a RecyclerView.
 * It calls EffectMenuFragment.onUserScroll on every scroll step while such a sequence is active,
 * with the two fields carrying the sequence between callbacks.
 */
package app.ui.edit

import androidx.recyclerview.widget.RecyclerView

/**
 * Tracks whether the list is being scrolled by the user and notifies [EffectMenuFragment] on each such scroll.
 */
class ScrollSettleTracker(
    val owner: EffectMenuFragment,
) : RecyclerView.OnScrollListener() {

    var lastState: Int = 0
    var scrolled: Boolean = false

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // States 0, 1 and 2 are RecyclerView's idle, dragging and settling; only idle→drag,
        // drag→settle and settle→drag keep scrolled set, and any other change, including a return
        // to idle, resets both fields.
        if (newState == 1 && lastState == 0) {
            lastState = newState
            scrolled = true
        } else if (lastState == 1 && newState == 2) {
            lastState = newState
            scrolled = true
        } else if (lastState == 2 && newState == 1) {
            lastState = newState
            scrolled = true
        } else {
            lastState = 0
            scrolled = false
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // A scroll that goes from idle straight to settling, as a programmatic smooth scroll does,
        // never sets scrolled and so never reaches onUserScroll.
        if (scrolled) {
            owner.onUserScroll()
        }
    }
}
