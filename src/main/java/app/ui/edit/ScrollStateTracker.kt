/*
 * Calls the fragment's scrollToSelectedTab on every scroll step of a user-driven gesture. It tells
 * such gestures apart by tracking RecyclerView scroll states: 0 idle, 1 dragging and 2 settling.
 */
package app.ui.edit

import androidx.recyclerview.widget.RecyclerView

class ScrollStateTracker( val owner: FilterMenuFragment) :
    RecyclerView.OnScrollListener() {

    var lastState = 0
    var scrolled = false

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)

        when {
            newState == 1 && lastState == 0 -> {
                lastState = newState
                scrolled = true
            }
            lastState == 1 && newState == 2 -> {
                scrolled = true
                lastState = newState
            }
            lastState == 2 && newState == 1 -> {
                scrolled = true
                lastState = newState
            }
            else -> {
                lastState = 0
                scrolled = false
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        if (!scrolled) {
            return
        } else {
            owner.scrollToSelectedTab()
        }
    }
}
