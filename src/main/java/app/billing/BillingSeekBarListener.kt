package app.billing

import app.image.ChecksumUtils
import app.ui.edit.FilterMenuFragment
import com.android.billingclient.api.g_2
import com.android.billingclient.api.o_2
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar

class BillingSeekBarListener(private val target: Any) : o_2,
    BubbleSeekBar.ProgressFormatter {
    /**
     * Forwards purchase updates with both flags set to true.
     */
    override fun a(
        billingResult: g_2,
        purchases: List<*>?
    ) {
        (target as BillingRepository).onPurchasesUpdated(
            billingResult,
            purchases,
            true,
            true
        )
    }

    /**
     * Returns null when the menu has no selected item. Otherwise returns the toDisplayValue result
     * as text.
     */
    override fun formatProgress(progress: Float): String? {
        if ((target as FilterMenuFragment).menuController.selectedItem() != null) {
            return ChecksumUtils.toDisplayValue(progress).toString()
        }
        return null
    }
}
