package app.ui.edit

import app.purchase.ui.ProDiscountFragment
import app.result.ListResult
import com.alnolix.midaza.data.itembean.parse.PurchaseItem

/**
 * Plan list callbacks; [kind] picks the screen. Kind 3: the discount page's plan prices arrived.
 */
class ProDiscountTabListener(private val target: Any, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            3 -> {
                val f = target as ProDiscountFragment
                @Suppress("UNCHECKED_CAST")
                val result = value as ListResult<PurchaseItem>?
                if (!f.isAdded || result == null) return
                val items = result.list
                if (items.isNullOrEmpty()) return
                f.purchaseManager.setPurchaseItems(items.map { it.deepCopy() })
                // The three tabs: the yearly promo (recommended), monthly and lifetime.
                val plans = f.binding.layoutUnpurchased
                f.bindItemPrices(plans.tvRecommendTitle, plans.tvRecommendPrice, f.purchaseManager.findPurchase(PROMO, false))
                f.bindItemPrices(plans.tvItemATitle, plans.tvItemAPrice, f.purchaseManager.findPurchase(MONTHLY, false))
                f.bindItemPrices(plans.tvItemBTitle, plans.tvItemBPrice, f.purchaseManager.findPurchase(LIFETIME, false))
                // The recommended plan is selected until the user picks another.
                if (f.productId.isEmpty()) f.productId = PROMO
                f.updateIndicators(f.productId == PROMO, f.productId == MONTHLY, f.productId == LIFETIME)
                f.updateLaunchButtonText()
            }
        }
    }

    companion object {
        const val PROMO = "midaza.bodyeditor.yearly.promo"
        const val MONTHLY = "midaza.bodyeditor.monthly"
        const val LIFETIME = "midaza.bodyeditor.lifetime"
    }
}
