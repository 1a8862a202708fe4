/*
 * Clears the search sheet's focus whenever its list starts dragging or settling, and ignores the
 * return to idle.
 */
package app.ui.edit

import androidx.recyclerview.widget.RecyclerView

class ScrollStateListener(private val owner: FunctionSearchSheet) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            owner.clearSearchFocus(true)
        }
    }
}
