/*
 * Selects the yearly plan when purchaseTracker.hasYearlyPurchase() is true, debounced at 300 ms
 * through the shared TimingState timestamp. It looks up the yearly product for the current
 * free-trial usage and, if one is found, makes it selectedProductId; otherwise the previous
 * selection stays. It then highlights the recommended item, clears items A and B, and refreshes
 * the purchase UI.
 */
package app.purchase.ui

import android.view.View
import com.alnolix.midaza.utils.normal.TimingState
import kotlin.math.abs

class YearlyPurchaseClickListener(private val fragment: ProFreeTrailFragment) : View.OnClickListener {
    override fun onClick(v: View) = with(fragment) {
        if (purchaseTracker.hasYearlyPurchase()) {
            val currentTime = System.currentTimeMillis()
            if (abs(currentTime - TimingState.startTime) >= 300) {
                TimingState.startTime = currentTime
                purchaseTracker.findPurchase("midaza.bodyeditor.yearly", freeTrialState.usingFreeTrial)?.let {
                    selectedProductId = it.productId
                }
                binding.layoutUnpurchased.apply {
                    purchaseItemRecommend.applySelection(true)
                    purchaseItemA.applySelection(false)
                    purchaseItemB.applySelection(false)
                    // The trial is switched on only before autoSelectDone is set and only when a
                    // free trial is offered.
                    if (!autoSelectDone && freeTrialState.hasFreeTrial) {
                        setTrialChecked(true)
                        refreshTrialViews()
                    }
                }
                refreshPurchaseUi()
            }
        }
    }
}
