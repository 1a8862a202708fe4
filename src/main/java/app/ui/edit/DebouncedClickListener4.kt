/*
 * Both branches debounce against the single timestamp in TimingState. A click on either one within
 * 300 ms of an accepted click on the other is therefore also dropped. Kind 0 refreshes the cutout
 * tool colors. Any other kind selects the monthly plan on the free-trial page and updates its
 * purchase items.
 */
package app.ui.edit

import android.view.View
import androidx.fragment.app.Fragment
import app.purchase.ui.ProFreeTrailFragment
import com.alnolix.midaza.databinding.FragmentProFreeTrailBinding
import com.alnolix.midaza.utils.normal.TimingState
import kotlin.math.abs

/**
 * Click handler shared by two fragments; [kind] picks the branch.
 * Clicks within 300 ms of the previous one are ignored.
 */
class DebouncedClickListener4(val fragment: Fragment, val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val self = fragment as CutoutEffectFragment
                val currentTime = System.currentTimeMillis()

                // The gap is taken as an absolute value, so a clock that moved backwards still
                // counts as a distance. Only accepted clicks move startTime. For example, with
                // startTime at 10000, a click at 10250 is dropped and startTime stays 10000. A
                // click at 10300 is accepted and sets startTime to 10300.
                val intervals = abs(currentTime - TimingState.startTime)
                if (intervals >= 300L) {
                    TimingState.startTime = currentTime
                    self.updateToolColors(false)
                }
                Unit
            }
            else -> {
                val self = fragment as ProFreeTrailFragment
                val purchaseTracker = self.purchaseTracker
                // The plan switch runs only when hasYearlyPurchase() is true. Otherwise the click
                // does nothing and the timestamp is not touched.
                if (purchaseTracker.hasYearlyPurchase()) {
                    val currentTime = System.currentTimeMillis()

                    val intervals = abs(currentTime - TimingState.startTime)
                    if (intervals >= 300L) {
                        TimingState.startTime = currentTime
                        val purchase =
                            purchaseTracker.findPurchase("midaza.bodyeditor.monthly", false)

                        // If no monthly purchase is found, selectedProductId keeps its earlier
                        // value, but item A is still shown as selected below.
                        if (purchase != null) {
                            self.selectedProductId = purchase.productId
                        }

                        (self.binding as FragmentProFreeTrailBinding).layoutUnpurchased.purchaseItemRecommend.applySelection(
                            false
                        )
                        (self.binding as FragmentProFreeTrailBinding).layoutUnpurchased.purchaseItemA.applySelection(
                            true
                        )
                        (self.binding as FragmentProFreeTrailBinding).layoutUnpurchased.purchaseItemB.applySelection(
                            false
                        )
                        // The free-trial section is hidden before the purchase UI is refreshed.
                        self.updateFreeTrialVisibility(false)
                        self.refreshPurchaseUi()
                    }
                }
                Unit
            }
        }
    }
}
