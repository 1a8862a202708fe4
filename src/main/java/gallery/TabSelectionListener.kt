/*
 * Stores the selected tab's position in RxPreconditions.flags and posts a GalleryTabChangedEvent.
 * A null tab still posts the event but leaves flags unchanged; unselect and reselect do nothing.
 */
package gallery

import app.events.EventBus
import app.events.model.GalleryTabChangedEvent
import app.state.RxPreconditions
import com.google.android.material.tabs.TabLayout

class TabSelectionListener : TabLayout.OnTabSelectedListener {

    override fun onTabSelected(tab: TabLayout.Tab?) {
        if (tab != null) {
            tab.getPosition()
        }
        if (tab != null) {
            RxPreconditions.flags = tab.getPosition()
        }
        val eventBus = EventBus.getInstance()
        val event = GalleryTabChangedEvent()
        eventBus.post(event)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }
}
