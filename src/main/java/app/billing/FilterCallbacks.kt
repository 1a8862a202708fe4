/*
 * Serves as two unrelated callbacks, and the meaning of each depends on what target holds. As a
 * product-details callback, it casts target to a free-trial callback and reports whether a trial
 * offer exists. As an item-click listener, it casts target to the filter menu fragment and keeps
 * the tab strip and the filter list in step.
 */
package app.billing

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import app.billing2.ProductDetailsCallback
import app.editor.adapter.CollageTabAdapter2
import app.purchase.ui.FreeTrialRefreshCallback
import app.ui.edit.FilterMenuFragment
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.alnolix.midaza.data.itembean.parse.PurchaseItem
import com.alnolix.midaza.databinding.FragmentMenuFilterBinding
import com.alnolix.midaza.net.remote.AppCapabilities

/**
 * Shared callback holder; [target] is the object the invoked callback works on.
 */
class FilterCallbacks(private val target: Any) :
    ProductDetailsCallback,
    BaseQuickAdapter.OnItemClickListener<Any> {

    /**
     * The repository argument is dropped, and the callback becomes target.
     */
    constructor(repository: BillingRepository, callback: FreeTrialRefreshCallback) : this(callback)

    override fun onProductDetailsResponse(
        billingResult: BillingResult, productDetailsList: ArrayList<ProductDetails>
    ) {
        // Throws ClassCastException if target is not a FreeTrialRefreshCallback.
        val t = target as FreeTrialRefreshCallback
        // A non-OK response, an empty list or an unsupported free trial skips to accept(false).
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && productDetailsList.isNotEmpty() && !AppCapabilities.isUnsupportFreeTry()) {
            val purchaseItems: MutableList<PurchaseItem> =
                BillingRepository.buildPurchaseItems(productDetailsList)
            if (purchaseItems.isNotEmpty()) {
                // Reports true only if some item has the fixed product id and a non-empty offerId.
                t.accept(purchaseItems.find { productDetails: PurchaseItem ->
                    productDetails.productId == "midaza.bodyeditor.yearly" && productDetails.offerId.isNotEmpty()
                } != null)
                return
            }
        }
        // Also reached when buildPurchaseItems returns an empty list.
        t.accept(false)
    }

    override fun onClick(
        adapter: BaseQuickAdapter<Any, *>, view: View, position: Int
    ) {
        val t = target as FilterMenuFragment
        // Clicks that arrive while the fragment is detached are ignored.
        if (!t.isAdded) return
        val binding = t.binding!! as FragmentMenuFilterBinding

        // Tab clicks are ignored while the filter list is still scrolling.
        if (binding.rvFilter.scrollState != RecyclerView.SCROLL_STATE_IDLE) return
        if (adapter is CollageTabAdapter2) {
            // An out-of-range position yields null, but the tab is still selected and scrolled
            // before the method returns below.
            val item = adapter.items.getOrNull(position)
            adapter.setSelectedPosition(position)
            t.tabLayoutManager?.smoothScrollToPosition(binding.rvFilterTab, RecyclerView.State(), position)
            if (item == null) return

            val filterAdapter = t.filterAdapter
            // The value -1 means no filter in the tab's group is marked last-selected.
            var lastSelectedPosition = -1
            for (i in filterAdapter.items.indices) {
                val filterItem = filterAdapter.items[i]
                if (filterItem.collageNameId == item.collageNameId && filterItem.isLastSelected) {
                    lastSelectedPosition = i
                    break
                }
            }

            // A first-selected item of the group takes precedence over the last-selected one
            var targetPosition = lastSelectedPosition
            for (i in filterAdapter.items.indices) {
                val filterItem = filterAdapter.items[i]
                if (filterItem.isFirstSelected && filterItem.collageNameId == item.collageNameId) {
                    targetPosition = i
                    break
                }
            }

            // For example, a last-selected match at index 7 and a first-selected match at index 4
            // give 4, scrolled with centerPadding. With neither match, the list scrolls to the
            // group's firstItemPosition with offset 0.
            if (targetPosition < 0) {
                t.filterLayoutManager?.scrollToPositionWithOffset(item.firstItemPosition, 0)
            } else {
                t.filterLayoutManager?.scrollToPositionWithOffset(
                    targetPosition, t.centerPadding
                )
            }

            // Records the chosen tab in the view model's selection state.
            t.filterViewModel.selectedPosition.tabPosition = position
        }
    }
}
