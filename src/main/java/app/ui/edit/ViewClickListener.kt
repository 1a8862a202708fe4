/*
 * Handles clicks according to type. Type 0 refreshes the tool colors of the edit fragment. Any
 * other type acts on the pro fragment, but only when a yearly purchase exists: it selects the
 * purchase found by a fixed id and highlights the second option.
 */
package app.ui.edit

import editbottom.EditFragment as BgBlurFragment
import android.view.View
import androidx.fragment.app.Fragment
import com.alnolix.midaza.databinding.FragmentProBinding
import com.alnolix.midaza.utils.normal.TimingState
import app.purchase.ui.ProFragment
import kotlin.math.abs

class ViewClickListener(fragment: Fragment, type: Int) : View.OnClickListener {

    val type: Int
    val fragment: Fragment

    init {
        this.type = type
        this.fragment = fragment
    }

    override fun onClick(v: View) {
        when (this.type) {
            0 -> {
                // The fragment must match the type, since each branch casts it and a wrong
                // fragment throws a ClassCastException.
                val bgBlurFragment = fragment as BgBlurFragment
                bgBlurFragment.updateToolColors(true)
            }

            else -> {
                val proFragment = fragment as ProFragment
                val purchaseManager = proFragment.purchaseManager

                if (purchaseManager.hasYearlyPurchase()) {
                    val now = System.currentTimeMillis()
                    // Clicks within 300 ms of the last accepted click are ignored; the shared
                    // start time is reset only on accepted clicks.
                    if (abs(now - TimingState.startTime) >= 300) {
                        TimingState.startTime = now

                        val item = purchaseManager.findPurchase("midaza.bodyeditor.lifetime", false)
                        // If no purchase is found, the previously selected product id is kept.
                        if (item != null) {
                            proFragment.selectedProductId = item.productId
                        }

                        val layoutUnpurchased = (proFragment.binding as FragmentProBinding?)!!.layoutUnpurchased
                        // Only item B is shown as selected, and the trial toggle is cleared.
                        layoutUnpurchased.purchaseItemRecommend.applySelection(false)
                        layoutUnpurchased.purchaseItemB.applySelection(true)
                        layoutUnpurchased.purchaseItemA.applySelection(false)

                        layoutUnpurchased.purchaseItemTrail.setChecked(false)
                    }
                }
            }
        }
    }
}
