/*
 * Handles back on the settings screen. Fragments may consume the press first. If no
 * SettingFragment is found, the view model's toggle event is set to true. Otherwise the activity
 * finishes with a slide-down exit.
 */
package app.activity.callbacks

import androidx.activity.OnBackPressedCallback
import com.alnolix.midaza.ui.activity.SettingActivity
import app.navigation.FragmentNavigator
import app.backpress.BackHandlerHelper
import app.settings2.SettingFragment
import midaza.bodyeditor.faceapp.R

class SettingBackCallback(private val activity: SettingActivity) : OnBackPressedCallback(true) {

    override fun handleOnBackPressed() {
        val d = activity
        if (BackHandlerHelper.handleBackPress(d.supportFragmentManager)) {
            return
        }
        if (FragmentNavigator.findFragment(d, SettingFragment::class.java) == null) {
            // This branch signals the view model and leaves the activity open.
            d.viewModel.messageQueue.toggleEvent.value = true
        } else {
            d.finish()
            // Called right after finish so the exit uses slide_bottom_out, with 0 meaning no enter
            // animation.
            d.overridePendingTransition(0, R.anim.slide_bottom_out)
        }
    }
}
