/*
 * When the loading dialog is cancelled, this removes the WebViewFragment from its parent fragment
 * manager through FragmentNavigator.
 */
package app.purchase.ui

import app.dialog4.LoadingDialogFragment
import app.navigation.FragmentNavigator

class FragmentPopCallback(private val fragment: WebViewFragment) : LoadingDialogFragment.LoadingCancelListener {
    override fun onCancelled() {
        FragmentNavigator.removeFragment(fragment.parentFragmentManager, WebViewFragment::class.java)
    }
}
