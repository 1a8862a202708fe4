/*
 * Click handler for the yearly plan card. When a yearly purchase exists and the shared 300 ms
 * debounce has passed, it selects the yearly product for the current trial choice and highlights
 * only the recommended item.
 */
package app.purchase.ui

import android.view.View
import com.alnolix.midaza.databinding.FragmentProBinding
import com.alnolix.midaza.utils.normal.TimingState
import kotlin.math.abs

/** 点击年订阅卡片（高亮布局） */
internal class YearlyPlanClickListener(
    private val fragment: ProFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Clicks do nothing until hasYearlyPurchase returns true.
        if (!fragment.purchaseManager.hasYearlyPurchase()) return
        val time = System.currentTimeMillis()
        if (abs(time - TimingState.startTime) >= 300L) {
            TimingState.startTime = time
            // trailSelected is passed to the lookup, so the match can depend on the trial switch;
            // a null result leaves selectedProductId unchanged.
            fragment.purchaseManager.findPurchase("midaza.bodyeditor.yearly", fragment.trailSelected)
                ?.let { fragment.selectedProductId = it.productId }
            (fragment.binding as FragmentProBinding).layoutUnpurchased.purchaseItemRecommend.applySelection(true)
            (fragment.binding as FragmentProBinding).layoutUnpurchased.purchaseItemA.applySelection(false)
            (fragment.binding as FragmentProBinding).layoutUnpurchased.purchaseItemB.applySelection(false)
        }
    }
}
