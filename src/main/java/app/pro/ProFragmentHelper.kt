package app.pro

import androidx.appcompat.app.AppCompatActivity
import app.navigation.FragmentNavigator
import app.purchase.ui.ProFragment
import app.viewmodel3.PageNavigationViewModel

/** Opens, finds and closes the Pro page on top of an editor screen. */
object ProFragmentHelper {

    fun isShowing(activity: AppCompatActivity): Boolean =
        FragmentNavigator.findFragment(activity, ProFragment::class.java) != null

    fun show(activity: AppCompatActivity) {
        FragmentNavigator.show(activity, ProFragment(), ProFragment::class.java.simpleName)
    }

    /** Closes the Pro page through the navigation model, as the page closes itself. */
    fun hide(activity: AppCompatActivity, viewModel: PageNavigationViewModel) {
        if (isShowing(activity)) viewModel.removePage(ProFragment::class.java)
    }
}
