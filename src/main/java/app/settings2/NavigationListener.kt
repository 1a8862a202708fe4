/*
 * When the loading dialog is cancelled, pops TestModeFragment from the owner's parent fragment
 * manager.
 */
package app.settings2

import app.dialog4.LoadingDialogFragment
import app.navigation.FragmentNavigator

class NavigationListener(private val owner: TestModeFragment) : LoadingDialogFragment.LoadingCancelListener {
    override fun onCancelled() {
        FragmentNavigator.popFragment(owner.parentFragmentManager, TestModeFragment::class.java)
    }
}
