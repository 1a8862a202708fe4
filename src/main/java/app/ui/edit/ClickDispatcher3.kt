/*
 * A single click listener whose action is picked by kind, with target cast to the type that kind
 * expects. Kind 0 closes an edit sub-fragment, 1 hands back handling to a menu fragment, 2 invokes
 * a stored lambda, and 3 selects a plan on the pro screen. Any other kind notifies a confirm
 * dialog's negative handler and dismisses the dialog. A target of the wrong type throws
 * ClassCastException when clicked.
 */
package app.ui.edit

import android.view.View
import com.alnolix.midaza.databinding.FragmentProBinding
import com.alnolix.midaza.utils.normal.ClickUtils
import app.dialog4.ConfirmDialog
import app.purchase.ui.ProFragment

class ClickDispatcher3(val target: Any, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when(kind) {
            0 -> (target as EditSubFragment).close(false)
            1 -> {(target as MenuFragment).handleBack()}
            2 -> {(target as Function0<Unit>).invoke()}
            3 -> {
                val frag = (target as ProFragment)
                val checker = frag.purchaseManager
                // Nothing happens unless the purchase manager reports a yearly purchase.
                if (!checker.hasYearlyPurchase()) return
                val currentTimeMillis = System.currentTimeMillis()
                // Clicks are debounced through the shared ClickUtils.lastClickTime, so a click
                // within 300 ms of the last accepted one is dropped. Because of abs, a clock that
                // moved back by 300 ms or more also passes.
                if (Math.abs(currentTimeMillis - ClickUtils.lastClickTime) >= 300L) {
                    ClickUtils.lastClickTime = currentTimeMillis
                    // selectedProductId changes only when findPurchase returns a purchase. The
                    // highlights below update either way, selecting only item A and unchecking
                    // trial.
                    checker.findPurchase("midaza.bodyeditor.monthly", false)?.let { frag.selectedProductId = it.productId }
                    (frag.binding as FragmentProBinding).layoutUnpurchased.purchaseItemRecommend.applySelection(false)
                    (frag.binding as FragmentProBinding).layoutUnpurchased.purchaseItemA.applySelection(true)
                    (frag.binding as FragmentProBinding).layoutUnpurchased.purchaseItemB.applySelection(false)
                    (frag.binding as FragmentProBinding).layoutUnpurchased.purchaseItemTrail.isChecked = false
                }
            }
            else -> {
                val targetTyped = target as ConfirmDialog
                // The negative handler runs before dismiss. With a null listener the dialog is
                // only dismissed.
                targetTyped.listener?.onNegative()
                targetTyped.dismiss()
            }
        }
    }

}
