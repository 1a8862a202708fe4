package app.viewmodel

import androidx.lifecycle.LiveData
import app.billing2.DiscountManager
import app.model.PurchaseResultDialog
import app.result.ListResult
import app.viewmodel3.BillingViewModel
import com.alnolix.midaza.data.itembean.parse.PurchaseItem

/**
 * The discount Pro page (ProDiscountFragment): the offer's plans and purchase through
 * BillingViewModel, the discount itself from DiscountManager.
 */
class DiscountViewModel : BillingViewModel() {

    enum class PageType { DISCOUNT_PRO }

    var pageType = PageType.DISCOUNT_PRO

    /** Pro as read by the page when it opened. */
    var isProUser = false

    /** The plans the offer's tabs show, in display order. */
    val discountConfig: LiveData<ListResult<PurchaseItem>> get() = priceLiveData

    /** Purchase, restore and query results. */
    val purchaseState: LiveData<PurchaseResultDialog> get() = purchaseResultLiveData

    /** Connects billing and queries the plan prices. */
    fun loadPurchaseItems() {
        connect()
        loadPrices()
    }

    /** Reads the discount config (percent, plan, duration) if not read yet. */
    fun loadDiscountInfo() {
        DiscountManager.ensureConfigLoaded()
    }

    /** Restore purchases (toolbar button): asks billing again and shows the answer. */
    fun onActionClick() {
        refreshPurchases(true, true)
    }

    /** Shows the plans again, so the tabs redraw which one is selected. */
    fun updateSelection() {
        priceLiveData.value?.let { priceLiveData.value = it }
    }
}
