package app.ui.edit

import android.view.View
import app.events.EventBus
import app.events.model.ProgressEvent

/** The skin page's guide button: shows the guide of the current item (mode and id of its title). */
class ClickObserver(private val fragment: BodyRouteFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!fragment.isAdded) return
        EventBus.getInstance().post(ProgressEvent(fragment.selectedIndex, fragment.lastIndex))
    }
}
