package app.viewmodel3

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics.EventLogger
import app.billing.ProRepository
import app.model.PurchaseResultDialog
import app.result.ListResult
import com.alnolix.midaza.data.itembean.parse.PurchaseItem
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R

/**
 * The Pro page (ProFragment): prices, purchase and restore through BillingViewModel, and the
 * picture gallery behind the offer.
 */
class ProViewModel : BillingViewModel() {

    enum class ProEntry { REGULAR_PRO, FREE_TRIAL_OLD_PAGE, FREE_TRIAL_NEW_RETAIN }

    var entryKind: ProEntry = ProEntry.REGULAR_PRO

    /** Pro as read by the page. */
    var subscribed: Boolean = false

    /** The gallery rows (observed by the page as its gallery). */
    val trialStatus = MutableLiveData<GalleryState>()

    /** The price list for the offer. */
    val retainStatus: LiveData<ListResult<PurchaseItem>> get() = priceLiveData

    /** Purchase, restore and query results. */
    val subscribedStatus: LiveData<PurchaseResultDialog> get() = purchaseResultLiveData

    val pager = GalleryPager()

    private val repository = ProRepository()
    private var galleryRows: List<GalleryState.Item> = emptyList()
    private var itemCount = 0

    /** Connects billing and loads the gallery. */
    fun prepare() {
        connect()
        viewModelScope.launch {
            repository.parseGalleryConfig(appContext()).onSuccess { entity ->
                galleryRows = entity.galleryConfig.mapIndexed { index, group ->
                    GalleryState.Item(index % 2, group.groupItems)
                }
                postGallery()
            }
        }
    }

    /** Images per row the screen needs; rows shorter than that repeat their images. */
    fun setItemCount(count: Int) {
        itemCount = count
        postGallery()
    }

    private fun postGallery() {
        if (galleryRows.isEmpty()) return
        trialStatus.value = GalleryState.Loaded(galleryRows.map { row ->
            if (row.images.isEmpty() || row.images.size >= itemCount) row
            else GalleryState.Item(row.scrollDirection, List(itemCount) { row.images[it % row.images.size] })
        })
    }

    /** Re-reads what the user owns, without a result dialog. */
    fun refreshState() {
        refreshPurchases(false, false)
    }

    /** Restore purchases: asks billing again and shows the answer. */
    fun onActionClick() {
        refreshPurchases(true, true)
    }

    fun trackPageView() {
        EventLogger.logContent(appContext(), "Pro_Page_Show", entryKind.name)
    }

    fun startPurchase(activity: AppCompatActivity?, item: PurchaseItem) {
        launchPurchase(activity, item)
    }

    /** A purchase from the page came back paid: logs which plan (and whether with the trial). */
    fun onPurchaseSuccess(item: PurchaseItem?, trial: Boolean) {
        purchaseFlowActive = false
        val plan = item?.productId ?: return
        EventLogger.logContent(appContext(), "Pro_Purchase_Success", if (trial) "$plan#trial" else plan)
    }

    fun setPurchaseFlowActive(active: Boolean) {
        purchaseFlowActive = active
    }

    /** The terms line under the offer: the trial and yearly price, then the renewal terms. */
    fun buildSubscriptionTerms(context: Context, yearlyPrice: String?, trialDays: String?, monthlyPrice: String?): String {
        val trial = context.getString(R.string.free_trial_then_price_year, trialDays ?: "", yearlyPrice ?: "")
        return trial + ". " + context.getString(R.string.subscription_terms_default)
    }

    /** The gallery's first visible page. */
    class GalleryPager {
        val position = MutableLiveData(0)

        fun reset() {
            position.value = 0
        }

        fun scrollTo(page: Int, smooth: Boolean, notify: Boolean) {
            if (notify) position.value = page
        }
    }
}
