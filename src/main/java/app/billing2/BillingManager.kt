package app.billing2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.analytics2.AdjustEventTracker
import app.billing3.QueryPurchasesTask
import app.billingconfig.BillingClientConfig
import app.collect.ImmutableListFactory
import app.collect.ProductDetailsResult
import app.logging.Logger2
import app.storage.prefs.PreferencesFactory
import app.ui.edit.DelayedTaskRunnable
import app.viewmodel3.BillingCallbackWrapper
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.d_2
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.biling.BillingHelper
import com.google.android.gms.internal.play_billing.zzbl
import com.google.android.gms.internal.play_billing.zzca
import java.util.LinkedList

/**
 * Queues work until the billing client is connected; queued tasks run only after a setup that
 * returns code 0.
 */
class BillingManager(context: Context) {
    val appContext: Context
    val billingClient: d_2
    var billingClientListener: BillingClientStateListener? = null
    var pendingPurchase: QueryPurchasesTask? = null
    var initialized: Boolean = false
    var purchaseListener: BillingCallbackWrapper? = null
    /**
     * Guarded by synchronizing on the map itself.
     */
    val pendingRequests: HashMap<String?, ProductDetailsWrapper> = HashMap()
    /**
     * Guarded by its own lock and drained in FIFO order on a successful setup.
     */
    val pendingTasks = LinkedList<Runnable>()
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    var trackingListener: androidx.core.view.m_2? = null

    init {
        BillingHelper.log("BillingManager", "Creating Billing client.")
        appContext = context.applicationContext
        // Purchases are acknowledged before the callback sees them; with no callback the update is
        // only logged.
        val listener = PurchasesUpdatedListener { billingResult, list ->
            acknowledgePurchases(list)
            val callback = purchaseListener
            if (callback != null) callback.onPurchasesUpdated(
                billingResult,
                list
            ) else BillingHelper.logWarning(
                "BillingManager",
                "update purchase failed, listener is null"
            )
        }
        val builder = BillingClient.Builder(appContext)
        builder.c = listener
        builder.a = BillingClientConfig()
        builder.d = true
        billingClient = builder.a()
        BillingHelper.log("BillingManager", "Starting setup.")
        // The initial inventory query is queued and waits for the first successful setup.
        startConnection(QueryInventoryTask(this))
    }

    fun getPendingRequest(key: String?): ProductDetailsWrapper? {
        synchronized(pendingRequests) {
            return pendingRequests[key]
        }
    }

    fun acknowledgePurchases(list: List<Purchase>?) {
        if (list != null && list.size > 0) {
            for (purchase in list) {
                val purchaseState = purchase.a()
                BillingHelper.log("BillingManager", "Purchase state, $purchaseState")
                // Only state 1 is acknowledged; every other state is logged and skipped.
                if (purchaseState == 1) {
                    // A missing "acknowledged" field counts as true, so no acknowledgement is sent
                    // for it.
                    val acknowledged = purchase.c.optBoolean("acknowledged", true)
                    if (!acknowledged) {
                        val token: String? = purchase.b()
                        if (token == null) {
                            // A null token throws and stops processing the rest of the list.
                            throw IllegalArgumentException("Purchase token must be set")
                        }
                        val acknowledgePurchaseParams = AcknowledgePurchaseParams()
                        acknowledgePurchaseParams.a = token
                        executeWhenReady(AcknowledgePurchaseTask(this, acknowledgePurchaseParams))
                    } else {
                        BillingHelper.log("BillingManager", "Purchase acknowledged, No need to repeat acknowledge")
                    }
                } else {
                    BillingHelper.log("BillingManager", "It is not purchased and cannot acknowledged")
                }
            }
        }
    }

    fun executeWhenReady(task: Runnable) {
        // When not ready, the task is queued and a new connection is started instead of running it
        // now.
        if (if (billingClient.z) true else billingClient.J()) task.run() else startConnection(
            task
        )
    }

    fun startPurchaseSession(listener: PurchasesUpdatedListener?) {
        val current = pendingPurchase
        if (current != null) {
            // Detaches the previous session's listener so its results are no longer delivered.
            current.listener = null
        }
        val task = QueryPurchasesTask()
        task.purchases = ArrayList()
        task.billingManager = this
        pendingPurchase = task
        task.listener = listener
        executeWhenReady(DelayedTaskRunnable(this, 1))
    }

    /**
     * Every call queues and reconnects; tasks left from a failed setup stay queued until a later
     * setup succeeds.
     */
    fun startConnection(task: Runnable) {
        synchronized(pendingTasks) {
            pendingTasks.add(task)
        }
        billingClient.c(object : BillingClientStateListener {
            override fun onBillingSetupFinished(
                billingResult: BillingResult
            ) {
                BillingHelper.log("BillingManager", "Setup BillingClient finished")
                BillingHelper.logResult(billingResult)
                // Tasks run while holding the lock; a task that calls startConnection on this
                // thread re-enters it and is run by the same loop.
                if (billingResult.a == 0) {
                    synchronized(pendingTasks) {
                        while (!pendingTasks.isEmpty()) {
                            pendingTasks.removeFirst().run()
                        }
                    }
                }
                // The outer listener is notified after queued tasks have run, whatever the result
                // code.
                val stateListener = billingClientListener
                if (stateListener != null) {
                    stateListener.onBillingSetupFinished(billingResult)
                }
            }

            override fun onBillingServiceDisconnected() {
                val stateListener = billingClientListener
                if (stateListener != null) {
                    stateListener.onBillingServiceDisconnected()
                }
                BillingHelper.logWarning("BillingManager", "onBillingServiceDisconnected")
            }
        })
    }

    fun launchBillingFlow(
        activity: androidx.appcompat.app.i_2,
        productDetails: ProductDetails,
        offerToken: String?,
        oldPurchaseToken: String?,
        externalProfileId: String?,
        type: String?,
    ) {
        val productDetailsParamsList: ProductDetailsResult
        // "inapp" uses the product's default offer token when present; other types must pass
        // offerToken, which overrides it.
        if (TextUtils.equals(type, "inapp")) {
            val paramsBuilder = BillingFlowParams.ProductDetailsParams.Builder()
            paramsBuilder.a = productDetails
            if (productDetails.a() != null) {
                val defaultOfferToken = productDetails.a()!!.d
                if (defaultOfferToken != null) {
                    paramsBuilder.b = defaultOfferToken
                }
            }
            zzbl.zzc(paramsBuilder.a, "ProductDetails is required for constructing ProductDetailsParams.")
            productDetailsParamsList = ImmutableListFactory.of(BillingFlowParams.ProductDetailsParams(paramsBuilder))
        } else {
            val paramsBuilder = BillingFlowParams.ProductDetailsParams.Builder()
            paramsBuilder.a = productDetails
            if (productDetails.a() != null) {
                val defaultOfferToken = productDetails.a()!!.d
                if (defaultOfferToken != null) {
                    paramsBuilder.b = defaultOfferToken
                }
            }
            if (TextUtils.isEmpty(offerToken)) {
                throw IllegalArgumentException("offerToken can not be empty")
            }
            paramsBuilder.b = offerToken
            zzbl.zzc(paramsBuilder.a, "ProductDetails is required for constructing ProductDetailsParams.")
            productDetailsParamsList = ImmutableListFactory.of(BillingFlowParams.ProductDetailsParams(paramsBuilder))
        }
        // With b true and no old token, the later must-provide check is skipped.
        var updateBuilder = BillingFlowParams.SubscriptionUpdateParams.Builder()
        updateBuilder.c = 0
        updateBuilder.b = true
        val paramss = ArrayList<BillingFlowParams.ProductDetailsParams?>(productDetailsParamsList)
        val empty = TextUtils.isEmpty(oldPurchaseToken)
        var allId: String? = null
        if (!empty) {
            val hasOldPurchase = !(TextUtils.isEmpty(oldPurchaseToken) && TextUtils.isEmpty(null))
            val noExternalTransactionId = TextUtils.isEmpty(null)
            if (hasOldPurchase && !noExternalTransactionId) {
                throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
            }
            if (!hasOldPurchase && noExternalTransactionId) {
                throw IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.")
            }
            val updateParams = BillingFlowParams.SubscriptionUpdateParams()
            updateParams.a = oldPurchaseToken
            updateParams.b = 3
            updateBuilder = BillingFlowParams.SubscriptionUpdateParams.Builder()
            updateBuilder.a = updateParams.a
            updateBuilder.c = updateParams.b
        }
        // A blank profile id is sent as null.
        var profileId = externalProfileId
        if (!TextUtils.isEmpty(profileId)) {
            Logger2.d("launchaBillingFlow5", "obfuscatedExternalProfileId = $profileId")
        } else {
            profileId = null
        }
        // A non-empty uuid from the "AppData" preferences is sent as b; otherwise b is null.
        val alloid = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
        val uuid = alloid.getString("uuid", "")
        if (!TextUtils.isEmpty(uuid)) {
            allId = uuid
        }
        if (paramss.isEmpty()) {
            throw IllegalArgumentException("Details of the products must be provided.")
        }
        for (params in paramss) {
            if (params == null) {
                throw IllegalArgumentException("ProductDetailsParams cannot be null.")
            }
        }
        val billingFlowParams = BillingFlowParams()
        // True when the first product's JSON has a non-empty packageName.
        billingFlowParams.a = !paramss[0]!!.a.b.optString("packageName").isEmpty()
        billingFlowParams.b = allId
        billingFlowParams.c = profileId
        val hasOldPurchase = !(TextUtils.isEmpty(updateBuilder.a) && TextUtils.isEmpty(null))
        val noExternalTransactionId = TextUtils.isEmpty(null)
        if (hasOldPurchase && !noExternalTransactionId) {
            throw IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.")
        }
        if (!updateBuilder.b && !hasOldPurchase && noExternalTransactionId) {
            throw IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.")
        }
        val updateParams = BillingFlowParams.SubscriptionUpdateParams()
        updateParams.a = updateBuilder.a
        updateParams.b = updateBuilder.c
        billingFlowParams.d = updateParams
        billingFlowParams.f = ArrayList()
        billingFlowParams.e = zzca.zzj(paramss)
        val result: BillingResult = billingClient.f(activity, billingFlowParams)
        BillingHelper.logResult(result)
        // The event is tracked only when trackingListener is set and the launch returned code 0.
        if (trackingListener != null) {
            if (result.a == 0) {
                AdjustEventTracker.trackAdjustEvent("ADJUST_EVENT_TOKEN")
            }
        }
    }

    companion object {
        @JvmStatic
        fun findOfferToken(details: ProductDetailsWrapper, offerId: String?): String? {
            val offers = details.details.i
            if (offers != null && !offers.isEmpty()) {
                for (offer in offers) {
                    val offerIdToken = offer.b
                    val offerToken = offer.c
                    // An offer with an empty id matches only an empty offerId; otherwise the ids
                    // must be equal. With offerId null and offers ["x", ""], the second offer's
                    // token is returned.
                    if (if (TextUtils.isEmpty(offerIdToken)) TextUtils.isEmpty(offerId) else offer.b == offerId) {
                        return offerToken
                    }
                }
            }
            // "" rather than null when nothing matches or there are no offers.
            return ""
        }
    }
}
