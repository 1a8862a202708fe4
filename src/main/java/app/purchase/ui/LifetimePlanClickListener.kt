/*
 * Click handler for the lifetime plan card. After the shared 300 ms debounce it selects the
 * lifetime product, highlights item B alone, hides the free-trial UI and refreshes the purchase
 * view.
 */
package app.purchase.ui

import android.view.View
import com.alnolix.midaza.utils.normal.TimingState
import kotlin.math.abs

/** 点击终身订阅卡片（高亮布局） */
internal class LifetimePlanClickListener(
    private val fragment: ProFreeTrailFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Ignores clicks until hasYearlyPurchase returns true.
        if (!fragment.purchaseTracker.hasYearlyPurchase()) return
        val time = System.currentTimeMillis()
        // TimingState.startTime is shared by all these click handlers, so a tap within 300 ms of
        // any of them is dropped.
        if (abs(time - TimingState.startTime) >= 300) {
            TimingState.startTime = time
            // If no lifetime purchase is found, the previous selectedProductId is kept.
            fragment.purchaseTracker.findPurchase("midaza.bodyeditor.lifetime", false)
                ?.let { fragment.selectedProductId = it.productId }
            fragment.binding.layoutUnpurchased.purchaseItemRecommend.applySelection(false)
            fragment.binding.layoutUnpurchased.purchaseItemB.applySelection(true)
            fragment.binding.layoutUnpurchased.purchaseItemA.applySelection(false)
            fragment.updateFreeTrialVisibility(false)
            fragment.refreshPurchaseUi()
        }
    }
}
