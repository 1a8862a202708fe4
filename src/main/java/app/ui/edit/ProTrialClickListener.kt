/*
 * Handles clicks for two screens chosen by type. Type 0 cancels a function search sheet; any other
 * type starts a free-trial purchase after a 300 ms debounce.
 */
package app.ui.edit

import android.view.View
import app.locale.PurchaseSource
import app.purchase.ui.ProFreeTrailFragment
import app.ui.base.BaseFragment
import com.alnolix.midaza.utils.normal.TimingState
import kotlin.math.absoluteValue

class ProTrialClickListener(private val target: BaseFragment<*>, private val type: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val sheet = target as FunctionSearchSheet
                // Skipped while the sheet is already dismissing, so the cancel is tracked only
                // once.
                if (!sheet.isDismissing) {
                    sheet.trackEvent("Cancel")
                    sheet.dismissSearchSheet()
                }
            }

            else -> {
                val f = target as ProFreeTrailFragment
                // Ignore repeated clicks within 300 ms
                if (System.currentTimeMillis().let {
                        // Only accepted clicks update the shared start time, so the window counts
                        // from the last accepted click. For example, a click accepted at 1000
                        // denies one at 1250 but accepts one at 1310.
                        val deny = it.minus(TimingState.startTime).absoluteValue < 300
                        if (!deny) {
                            TimingState.startTime = it
                        }
                        deny
                    }) {
                    return
                }

                f.resetState()
                f.startPurchase(PurchaseSource.FREE_TRIAL)

                f.binding.layoutPurchaseCelebrate.lottiePurchaseCelebrate.d()
            }
        }
    }
}
