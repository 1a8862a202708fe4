package app.ui.edit

import androidx.lifecycle.Observer
import app.loader.MakeupCache

internal class ContourObserver(private val owner: EffectHostFragment) : Observer<Boolean?> {
    override fun onChanged(p0: Boolean?) {
        // Acts only on true while interactive; a missing "blush" contour leaves the adapter
        // untouched.
        if (owner.isInteractive() && p0 == true) {
            owner.contourEntity = MakeupCache.getInstance().findContour("blush")
            owner.contourEntity?.let {
                owner.adapter.setItems(it.items)
                owner.scrollToSelected()
            }
        }
    }
}
