package app.ui.edit

import androidx.lifecycle.Observer
import app.purchase.ui.WebViewFragment

/**
 * kind 2: the web page's loading flag shows (true) or dismisses (false) the page's loading dialog.
 */
class FragmentActionFunction(private val target: Any, private val kind: Int) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {
        when (kind) {
            else -> {
                val fragment = target as WebViewFragment
                val dialog = fragment.navigationHelper ?: return
                // The isAdded checks keep show from running twice and dismiss from running on a
                // dialog that is not shown.
                if (value) {
                    if (!dialog.isAdded) dialog.show(fragment.childFragmentManager, "")
                } else if (dialog.isAdded) {
                    dialog.dismissAllowingStateLoss()
                }
            }
        }
    }
}
