/*
 * Re-applies the redeem dialog state on every text change, passing the fragment's current
 * redeeming flag, so the positive button follows the typed code while the busy state stays
 * unchanged.
 */
package app.settings2

import android.text.Editable
import android.text.TextWatcher

class RedeemCodeWatcher(private val aboutFragment: AboutFragment) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        this.aboutFragment.updateRedeemDialogState(this.aboutFragment.redeeming)
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
