/*
 * Handles the What's New "try now" click, which is ignored while the fragment is disabled.
 * Otherwise it records the action, logs an analytics event, pops the WhatsNewFragment and posts a
 * navigation event carrying the selected item's route and mode.
 */
package app.ui.edit

import app.navigation.FragmentNavigator
import app.events.EventBus
import android.view.View
import com.alnolix.midaza.AppApplication
import analytics.EventLogger
import app.edit2.ToolItem

class TryNowClickListener(
    private val fragment: WhatsNewFragment
) : Function1<View, Unit> {
    override fun invoke(view: View){
        if (!fragment.getEnabled()) {
            return
        }

        fragment.setSelectedAction(WhatsNewFragment.Action.TRY_NOW)
        EventLogger.logSelectContent(AppApplication.appContext, "Whatsnew", "TryNow")
        
        // The selected item is read before the pop.
        val selectedItem = fragment.getItems()[fragment.getSelectedIndex()]
        FragmentNavigator.popFragment(fragment.getHostActivity(), WhatsNewFragment::class.java)
        EventBus.getInstance().post(NavigateEvent(selectedItem.route, selectedItem.mode))
        
    }
}
