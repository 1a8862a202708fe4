/*
 * Serves as a purchase listener and as a seek-bar label formatter, both around one untyped target.
 * Purchase updates cast the target to BillingRepository and pass both flags true. formatProgress
 * casts it to FilterMenuFragment, so a given instance works only in the role that matches its
 * target's type.
 */
package app.billing

import app.image.ChecksumUtils
import app.ui.edit.FilterMenuFragment
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar

class BillingSeekBarListener(private val target: Any) : PurchasesUpdatedListener,
    BubbleSeekBar.ProgressFormatter {
    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        (target as BillingRepository).onPurchasesUpdated(
            billingResult,
            purchases,
            true,
            true
        )
    }

    /**
     * Returns null when the menu has no selected item. Otherwise returns the rounded progress
     * as text.
     */
    override fun formatProgress(progress: Float): String? {
        if ((target as FilterMenuFragment).editSession.adapter.getSelectedItem() != null) {
            // The label depends only on the rounded value, so progress values that round to the
            // same int show the same text.
            return ChecksumUtils.roundFloatToInt(progress).toString()
        }
        return null
    }
}
