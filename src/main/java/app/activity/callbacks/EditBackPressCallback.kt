/*
 * Back presses in ImageEditActivity go through an ordered chain of checks: state flags, the
 * capture overlay, the guide and Pro fragments, the layer panel, and finally leaving the editor.
 * Each step can end handling before later steps see the press.
 */
package app.activity.callbacks

import app.purchase.ui.ProDiscountFragment
import app.purchase.ui.ProFragment
import app.purchase.ui.ProFreeTrailFragment
import app.ui.GuideFragment2
import analytics.EventLogger
import app.backpress.BackPressHandler
import app.navigation.FragmentNavigator
import com.alnolix.midaza.databinding.ActivityEditBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity

/**
 * Handles back press: does nothing while the editor is busy, otherwise lets open
 * fragments or the bottom layer panel consume it before leaving the editor.
 */
class EditBackPressCallback(private val activity: ImageEditActivity) : BackPressHandler(true) {

    override fun handleBackPressed() {
        when {
            // If any of these four flags is set, the press is swallowed and nothing below runs.
            activity.routing || activity.busy || activity.locked || activity.stopping -> return
            activity.binding.layoutCapturing.isShowing() -> return
            // For the guide and the three Pro fragments, handling ends only when
            // performBackPressed returns true. Otherwise the when exits and the panel and exit
            // steps still run.
            FragmentNavigator.findActivityFragment(activity, GuideFragment2::class.java) != null -> {if (activity.performBackPressed()) return}
            // A Pro page shown in BusinessFragment (openProPage, OpenProEvent) takes back itself: retain offer, then its close request.
            FragmentNavigator.findFragment(activity, app.coordinator.BusinessFragment::class.java)?.onBackPressed() == true -> return
            FragmentNavigator.findFragment(activity.getHostFragmentManager(), ProFragment::class.java) != null -> {if (activity.performBackPressed()) return}
            FragmentNavigator.findFragment(activity.getHostFragmentManager(), ProDiscountFragment::class.java) != null -> {if (activity.performBackPressed()) return}
            FragmentNavigator.findFragment(activity.getHostFragmentManager(), ProFreeTrailFragment::class.java) != null -> {if (activity.performBackPressed()) return}
        }

        val panel = activity.bottomLayoutTransaction.getLayerPanel()
        // A layer view found at index 1 or higher is closed with removeViews. An index of -1 (not
        // present) or 0 falls through.
        if (panel.fragmentContainer.indexOfChild(panel.layerView) > 0) {
            panel.removeViews()
        } else if (!activity.performBackPressed()) {
            // When the share toolbar is visible, the press logs a cancel if the menu extra is set,
            // then launches the named package. If that package has no launch intent, nothing
            // further happens.
            if (activity.isShareToolbarVisible()) {
                val menu = activity.intent.getStringExtra("key.Midaza.menu")
                if (!menu.isNullOrEmpty()) {
                    EventLogger.logSelectContent(activity, "InPhoto_$menu", "CancelMidaza")
                }
                val intent = activity.packageManager.getLaunchIntentForPackage("com.jalralin.instashot")
                if (intent != null) {
                    activity.clearLaunchIntentExtras()
                    activity.openMainActivity(false)
                    activity.startActivity(intent)
                    return
                }
            } else {
                activity.handleExitRequest()
            }
        }
    }
}
