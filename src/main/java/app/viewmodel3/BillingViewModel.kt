package app.viewmodel3

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.BillingRepository
import app.billing.LifetimeProductHandler
import app.billing.PurchaseQueryCallback
import app.billing2.PurchaseFlowListener
import app.billing2.QueryProductDetailsTask
import app.model.PurchaseResultDialog
import app.result.ListResult
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.parse.PurchaseItem
import kotlinx.coroutines.launch

/**
 * The billing side of the Pro pages: prices, purchase, restore. Every result comes back from the
 * billing answer through BillingRepository; the Pro state is never set here.
 */
open class BillingViewModel : ViewModel() {

    val billingRepository: BillingRepository = BillingRepository.getInstance()

    /** Each purchase, restore or query result, for the page to show. */
    val purchaseResultLiveData = MutableLiveData<PurchaseResultDialog>()

    /** The prices to show, in display order. */
    val priceLiveData = MutableLiveData<ListResult<PurchaseItem>>()

    /** The product of the purchase in progress (null when none). */
    var productId: String? = null

    /** Pro as seen at the last purchase result. */
    var proActive: Boolean = false

    /** True while a purchase started from the page is open. */
    @set:JvmName("setPurchaseFlowActiveValue") var purchaseFlowActive: Boolean = false

    init {
        viewModelScope.launch { billingRepository.responseFlow.collect(PurchaseSubscriptionCollector(this@BillingViewModel)) }
        viewModelScope.launch { billingRepository.purchaseItemsFlow.collect(PriceRetrieveCollector(this@BillingViewModel)) }
    }

    /** Connects billing; a setup that fails with "unavailable" is shown as a result. */
    fun connect() {
        billingRepository.connectWithListener(BillingConnectionListener(this))
    }

    /** Queries the subscription prices, then the lifetime price; the items reach priceLiveData. */
    fun loadPrices() {
        val connection = billingRepository.connection
        connection.executeWhenReady(
            QueryProductDetailsTask(
                connection,
                SUBS_IDS,
                "subs",
                PurchaseQueryCallback(ArrayList(), billingRepository, LifetimeProductHandler(billingRepository))
            )
        )
    }

    /** Asks billing what the user owns; the Pro state follows its answer. */
    fun refreshPurchases(restore: Boolean, showResult: Boolean) {
        billingRepository.connection.startPurchaseSession { result, purchases ->
            billingRepository.onPurchasesUpdated(result, purchases, restore, showResult)
        }
    }

    /** Starts the billing flow for the item; the answer arrives through BillingCallbackWrapper. */
    fun launchPurchase(activity: AppCompatActivity?, item: PurchaseItem) {
        if (activity == null) return
        productId = item.productId
        val connection = billingRepository.connection
        val flow = PurchaseFlowListener(
            connection, item.productId, item.productType, item.offerId, activity, "", BillingCallbackWrapper(this)
        )
        connection.executeWhenReady(QueryProductDetailsTask(connection, listOf(item.productId), item.productType, flow))
    }

    companion object {
        private val SUBS_IDS = listOf(
            "midaza.bodyeditor.yearly",
            "midaza.bodyeditor.monthly",
            "midaza.bodyeditor.weekly",
            "midaza.bodyeditor.yearly.promo"
        )

        @JvmStatic
        fun appContext(): Context = AppApplication.mContext
    }
}
