package app.ui.edit

import analytics.EventLogger
import android.view.View
import app.ui.HomeFragment
import com.alnolix.midaza.data.factory.NavigationRequestFactory

/**
 * The settings card of the home screen: asks MainActivity (page 3) to open the settings.
 */
class ClickListenerB(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (!fragment.checkTime()) return
        EventLogger.logSelectContent(fragment.context, "HomeMenu_Click", "Setting")
        fragment.getEditViewModel().requestNavigation(NavigationRequestFactory.thirdRequest)
    }
}
