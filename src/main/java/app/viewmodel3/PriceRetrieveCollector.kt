/*
 * Turns each emitted purchase-item result into the price list shown on the paywall and posts it to
 * priceLiveData. The yearly promo product is always split off and appended last. When more than
 * three other items remain, the remote flag RemoteShowWeeklyPro picks the list: all yearly items,
 * then the first monthly, then either the first weekly (flag true) or the first lifetime (flag
 * false). Otherwise the regular items keep their incoming order.
 */
package app.viewmodel3

import app.billing.BillingRepository
import app.result.ListResult
import app.result.LoadState
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.parse.PurchaseItem
import com.alnolix.midaza.net.remote.AppCapabilities
import kotlinx.coroutines.flow.FlowCollector
import logging.Logger2

class PriceRetrieveCollector(private val fragment: BillingViewModel) : FlowCollector<BillingRepository.PurchaseItemListResult?> {
    override suspend fun emit(value: BillingRepository.PurchaseItemListResult?) {
        // The emitted value is used without a null check; a null emission throws here.
        val purchasePriceItems: List<PurchaseItem> = value!!.items
        Logger2.log(
            "BillingViewModel",
            " registerPurchasePriceRetrieveEvent purchasePriceItems " + purchasePriceItems.size + " "
        )
        var preferShowWeekly = false
        // A missing config or any thrown error leaves preferShowWeekly false, which selects the
        // lifetime variant.
        try {
            preferShowWeekly = AppCapabilities.getRemoteConfig(AppApplication.mContext)
                ?.getBoolean("RemoteShowWeeklyPro") == true
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        val priceList = mutableListOf<PurchaseItem>()
        val discountPriceList = mutableListOf<PurchaseItem>()
        // An empty item list leaves priceList empty, so nothing is posted below.
        if (!purchasePriceItems.isNullOrEmpty()) {
            val tt = mutableListOf<PurchaseItem>()
            for (purchaseItem in purchasePriceItems!!) {
                // Promo items bypass all filtering and are added after the regular items.
                if (purchaseItem.productId != "midaza.bodyeditor.yearly.promo") {
                    tt.add(purchaseItem)
                } else {
                    discountPriceList.add(purchaseItem)
                }
            }
            // With three or fewer regular items, for example weekly, lifetime and monthly, all are
            // kept as received, whatever the flag says.
            if (tt.size > 3) {
                Logger2.log("BillingViewModel", " preferShowWeekly  $preferShowWeekly ")
                // First pass: weekly survives only when the flag is true, lifetime only when it is
                // false, and every other id passes.
                val filterList = mutableListOf<PurchaseItem>()
                for (purchaseItem in tt) {
                    if (purchaseItem.productId == "midaza.bodyeditor.weekly") {
                        if (preferShowWeekly) {
                            filterList.add(purchaseItem)
                        }
                    } else {
                        if (purchaseItem.productId == "midaza.bodyeditor.lifetime") {
                            if (!preferShowWeekly) {
                                filterList.add(purchaseItem)
                            }
                        } else {
                            filterList.add(purchaseItem)
                        }
                    }
                }
                val tmpFilterList = mutableListOf<PurchaseItem>()
                var weeklyPurchaseItem: PurchaseItem? = null
                var monthlyPurchaseItem: PurchaseItem? = null
                var yearlyPurchaseItem: PurchaseItem? = null
                var yearlyPurchaseWeeklyItem: PurchaseItem? = null
                // Second pass: only yearly, monthly and the weekly or lifetime item are taken, so
                // ids like a fourth unrelated product are dropped. Example with the flag false:
                // weekly, monthly, yearly, lifetime, other, promo becomes yearly, monthly,
                // lifetime, promo.
                if (!preferShowWeekly) {
                    val vectorList: MutableList<PurchaseItem> = ArrayList<PurchaseItem>()
                    for (item in filterList) {
                        if (item.productId == "midaza.bodyeditor.yearly") {
                            vectorList.add(item)
                        }
                    }
                    for (item in filterList) {
                        if (item.productId == "midaza.bodyeditor.monthly") {
                            monthlyPurchaseItem = item
                            break
                        }
                    }
                    for (item in filterList) {
                        if (item.productId == "midaza.bodyeditor.lifetime") {
                            yearlyPurchaseItem = item
                            break
                        }
                    }
                    // In this branch the third slot holds the first lifetime item.
                    weeklyPurchaseItem = yearlyPurchaseItem
                    if (!vectorList.isEmpty()) {
                        tmpFilterList.addAll(vectorList)
                    }
                    if (monthlyPurchaseItem != null) {
                        tmpFilterList.add(monthlyPurchaseItem)
                    }
                    if (weeklyPurchaseItem != null) {
                        tmpFilterList.add(weeklyPurchaseItem)
                    }
                } else {
                    val yearlyPurchaseItems: MutableList<PurchaseItem> = ArrayList<PurchaseItem>()
                    for (item in filterList) {
                        if (item.productId == "midaza.bodyeditor.yearly") {
                            yearlyPurchaseItems.add(item)
                        }
                    }
                    for (item in filterList) {
                        if (item.productId == "midaza.bodyeditor.monthly") {
                            monthlyPurchaseItem = item
                            break
                        }
                    }
                    for (item in filterList) {
                        if (item.productId == "midaza.bodyeditor.weekly") {
                            yearlyPurchaseWeeklyItem = item
                            break
                        }
                    }
                    // In this branch the third slot holds the first weekly item.
                    weeklyPurchaseItem = yearlyPurchaseWeeklyItem
                    if (!yearlyPurchaseItems.isEmpty()) {
                        tmpFilterList.addAll(yearlyPurchaseItems)
                    }
                    if (monthlyPurchaseItem != null) {
                        tmpFilterList.add(monthlyPurchaseItem)
                    }
                    if (weeklyPurchaseItem != null) {
                        tmpFilterList.add(weeklyPurchaseItem)
                    }
                }
                priceList.addAll(tmpFilterList)
            } else {
                priceList.addAll(tt)
            }
            priceList.addAll(discountPriceList)
        }
        // When no items survive, priceLiveData keeps its previous value.
        if (priceList.isNotEmpty()) {
            // fromRemote is carried over from the emission so observers can tell remote prices
            // from other ones.
            val listResult = ListResult(LoadState.SUCCESS, priceList, 0, value.fromRemote)
            fragment.priceLiveData.value = listResult
        }
    }
}
