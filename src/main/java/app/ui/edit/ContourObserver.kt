/*
 * Reacts to a load flag by taking the "blush" contour from the shared makeup cache into the
 * fragment, then filling its list and scrolling to the selection.
 */
package app.ui.edit

import androidx.lifecycle.Observer
import app.loader.MakeupCache

internal class ContourObserver(private val owner: BlushFragment) : Observer<Boolean?> {
    override fun onChanged(loaded: Boolean?) {
        if (owner.isReady() && loaded == true) {
            owner.contourEntity = MakeupCache.holder.getInstance().findContour("blush")
            owner.contourEntity?.let {
                owner.adapter.submitList(it.items)
                owner.scrollToSelected()
            }
        }
    }
}
