package app.ui.edit

import app.billing2.SubscriptionManager
import app.model.PurchaseResultDialog
import app.purchase.ui.ProDiscountFragment
import app.ui.view.ViewVisibilityUtils

/**
 * Purchase result callbacks; [kind] picks the screen. Kind 1: the discount page's purchase,
 * restore or query result.
 */
class ProDiscountRetainCallback(private val target: Any, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            1 -> {
                val f = target as ProDiscountFragment
                val result = value as PurchaseResultDialog? ?: return
                if (!f.isAdded) return
                // The layout follows the Pro state, not the result.
                if (SubscriptionManager.getInstance(f.appContext).isPro()) {
                    ViewVisibilityUtils.hide(f.binding.layoutToolbar.restorePurchases)
                    f.buttonAnimatorSet?.cancel()
                    f.showCelebrateState()
                } else {
                    f.showUnpurchasedState()
                }
                // Only results the user asked for get a dialog: a restore, or a purchase that
                // didn't end OK (0), cancelled (1) or already owned (7).
                if (!result.cancelable) return
                if (!result.restore && result.responseCode in intArrayOf(0, 1, 7)) return
                f.activity?.let { activity ->
                    if (activity is androidx.appcompat.app.AppCompatActivity) result.show(activity)
                }
            }
        }
    }
}
