/*
 * Wraps a Play Billing client so callers can query owned purchases, acknowledge completed ones and
 * launch purchase flows without checking the connection themselves. Work that needs a connected
 * client goes through executeWhenReady, which runs it at once when the client is ready and
 * otherwise queues it in pendingTasks and starts a connection; a successful setup then runs the
 * queue in order. The constructor builds the client and immediately connects with a
 * QueryInventoryTask queued. Each purchase update from the library is first passed to
 * acknowledgePurchases and only then forwarded to purchaseListener.
 */
package app.billing2

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.analytics2.AdjustEventTracker
import app.billing3.QueryPurchasesTask
import logging.Logger2
import app.storage.prefs.PreferencesFactory
import app.ui.edit.PurchasesResponseHandler
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.biling.BillingHelper
import java.util.LinkedList

class BillingManager(context: Context) {
    @JvmField
    val appContext: Context
    @JvmField
    val billingClient: BillingClient
    /**
     * Optional observer; it hears every setup and disconnect of connections started here, after
     * any queued tasks have run.
     */
    var billingClientListener: BillingClientStateListener? = null
    var pendingPurchase: QueryPurchasesTask? = null
    @JvmField
    var initialized: Boolean = false
    var purchaseListener: PurchasesUpdatedListener? = null
    /**
     * getPendingRequest reads this map under a lock on the map itself, so other code touching it
     * should hold the same lock; keys may be null.
     */
    @JvmField
    val pendingRequests: HashMap<String?, ProductDetailsWrapper> = HashMap()
    /**
     * First-in, first-out queue of work waiting for a connection, guarded by its own monitor;
     * tasks stay here across failed setups until one succeeds.
     */
    val pendingTasks = LinkedList<Runnable>()
    @JvmField
    val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Only compared with null: a successful launch is tracked only when it is set.
     */
    var trackingListener: Any? = null

    init {
        BillingHelper.log("BillingManager", "Creating Billing client.")
        appContext = context.applicationContext
        // Acknowledging comes first, so completed purchases are acknowledged even when no
        // purchaseListener is set; list may be null.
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
        billingClient = BillingClient.newBuilder(appContext)
            .setListener(listener)
            .enablePendingPurchases()
            .build()
        BillingHelper.log("BillingManager", "Starting setup.")
        startConnection(QueryInventoryTask(this))
    }

    /**
     * Returns null for a key that has no entry.
     */
    fun getPendingRequest(key: String?): ProductDetailsWrapper? {
        synchronized(pendingRequests) {
            return pendingRequests[key]
        }
    }

    /**
     * A null or empty list does nothing. Each purchased, unacknowledged entry gets its own
     * AcknowledgePurchaseTask through executeWhenReady, so with a disconnected client every such
     * entry starts its own connection attempt.
     */
    fun acknowledgePurchases(list: List<Purchase>?) {
        if (list != null && list.size > 0) {
            for (purchase in list) {
                val purchaseState = purchase.purchaseState
                BillingHelper.log("BillingManager", "Purchase state, $purchaseState")
                // State 1 is the library's purchased state; pending purchases are logged and left
                // alone.
                if (purchaseState == 1) {
                    val acknowledged = purchase.isAcknowledged
                    if (!acknowledged) {
                        val token: String? = purchase.purchaseToken
                        // Throwing here skips acknowledging the rest of the list.
                        if (token == null) {
                            throw IllegalArgumentException("Purchase token must be set")
                        }
                        val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(token)
                            .build()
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

    /**
     * When ready, the task runs on the caller's thread; otherwise it runs later on whichever
     * thread delivers the successful setup callback.
     */
    fun executeWhenReady(task: Runnable) {
        if (billingClient.isReady) task.run() else startConnection(
            task
        )
    }

    /**
     * Replaces any earlier session and clears that task's listener, so only the newest caller is
     * attached to a task.
     */
    fun startPurchaseSession(listener: PurchasesUpdatedListener?) {
        val current = pendingPurchase
        if (current != null) {
            current.listener = null
        }
        val task = QueryPurchasesTask()
        task.purchases = ArrayList()
        task.billingHelper = this
        pendingPurchase = task
        task.listener = listener
        // Subscriptions and in-app products are queried together; the task reports once both answered.
        executeWhenReady {
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("subs").build(), PurchasesResponseHandler(task, 0))
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType("inapp").build(), PurchasesResponseHandler(task, 1))
        }
    }

    /**
     * Every call adds one task and starts a new connection with a fresh callback object, so
     * several calls while disconnected give several setup callbacks, and the first successful one
     * runs all queued tasks.
     */
    fun startConnection(task: Runnable) {
        synchronized(pendingTasks) {
            pendingTasks.add(task)
        }
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(
                billingResult: BillingResult
            ) {
                BillingHelper.log("BillingManager", "Setup BillingClient finished")
                BillingHelper.logResult(billingResult)
                // Code 0 is the library's OK; on any other code the queue is kept for a later
                // successful setup. Tasks run while the queue lock is held, so other threads
                // adding work wait until the queue is empty.
                if (billingResult.responseCode == 0) {
                    synchronized(pendingTasks) {
                        while (!pendingTasks.isEmpty()) {
                            pendingTasks.removeFirst().run()
                        }
                    }
                }
                // The outside observer is told only after the queued tasks have run.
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

    /**
     * Builds the parameters for a single product and starts the purchase UI; the result is logged
     * but not returned.
     */
    fun launchBillingFlow(
        activity: androidx.appcompat.app.AppCompatActivity,
        productDetails: ProductDetails,
        offerToken: String?,
        oldPurchaseToken: String?,
        externalProfileId: String?,
        type: String?,
    ) {
        // "inapp" takes the product's one-time offer; other types must pass offerToken.
        val paramsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
            .setProductDetails(productDetails)
        // TextUtils.equals accepts null, so a null type counts as not "inapp". For example, type
        // "subs" with offerToken "" throws before the client is called.
        if (!TextUtils.equals(type, "inapp")) {
            if (TextUtils.isEmpty(offerToken)) {
                throw IllegalArgumentException("offerToken can not be empty")
            }
            paramsBuilder.setOfferToken(offerToken!!)
        }
        val flowBuilder = BillingFlowParams.newBuilder()
            .setProductDetailsParamsList(listOf(paramsBuilder.build()))
        // An old purchase token makes the flow a subscription replacement (mode 3).
        if (!TextUtils.isEmpty(oldPurchaseToken)) {
            flowBuilder.setSubscriptionUpdateParams(
                BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldPurchaseToken(oldPurchaseToken!!)
                    .setSubscriptionReplacementMode(3)
                    .build()
            )
        }
        // A blank profile id is not sent.
        if (!TextUtils.isEmpty(externalProfileId)) {
            Logger2.d("launchaBillingFlow5", "obfuscatedExternalProfileId = $externalProfileId")
            flowBuilder.setObfuscatedProfileId(externalProfileId)
        }
        // A non-empty uuid from the "AppData" preferences is sent as the account id.
        val uuid = PreferencesFactory.getInstance(AppApplication.appContext, "AppData").getString("uuid", "")
        if (!TextUtils.isEmpty(uuid)) {
            flowBuilder.setObfuscatedAccountId(uuid)
        }
        val billingFlowParams = flowBuilder.build()
        // Result code 0 means the flow was shown; only then, and only with trackingListener set,
        // is the tracking event sent.
        val result: BillingResult = billingClient.launchBillingFlow(activity, billingFlowParams)
        BillingHelper.logResult(result)
        if (trackingListener != null) {
            if (result.responseCode == 0) {
                AdjustEventTracker.trackAdjustEvent("ADJUST_EVENT_TOKEN")
            }
        }
    }

    companion object {
        @JvmStatic
        fun findOfferToken(details: ProductDetailsWrapper, offerId: String?): String? {
            val offers = details.productDetails.subscriptionOfferDetails
            if (offers != null && !offers.isEmpty()) {
                for (offer in offers) {
                    val offerIdToken = offer.offerId
                    val offerToken = offer.offerToken
                    if (if (TextUtils.isEmpty(offerIdToken)) TextUtils.isEmpty(offerId) else offer.offerId == offerId) {
                        return offerToken
                    }
                }
            }
            return ""
        }
    }
}
