package app.ui

import analytics.EventLogger
import android.view.View
import com.alnolix.midaza.data.factory.NavigationRequestFactory

/**
 * The AI edit card of the home screen: asks MainActivity (page 4) to open the AI edit tools.
 */
class AiEditClickListener(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (!fragment.checkTime()) return
        EventLogger.logSelectContent(fragment.context, "HomeMenu_Click", "AiEdit")
        fragment.getEditViewModel().requestNavigation(NavigationRequestFactory.fourthRequest)
    }
}
