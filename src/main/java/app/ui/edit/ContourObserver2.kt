/*
 * Reacts to a Boolean LiveData value. On true, while the fragment is active, it loads the
 * "contour" entry from MakeupCache, shows its items and scrolls to the selection. False or null
 * does nothing.
 */
package app.ui.edit

import androidx.lifecycle.Observer
import app.loader.MakeupCache

class ContourObserver2(val owner: MakeupContourFragment) :
    Observer<Any?> {

    override fun onChanged(value: Any?) {
        val isChecking = value as Boolean?
        val fragment = owner

        if (!fragment.isFragmentActive()) return

        if (isChecking == true) {
            val entity = MakeupCache.holder.getInstance().findContour("contour")
            fragment.contourEntity = entity
            entity?.let {
                fragment.adapter.submitList(it.items)
            }
            if (fragment.isFragmentActive()) {
                fragment.scrollToSelectedItem()
            }
        }
    }
}
