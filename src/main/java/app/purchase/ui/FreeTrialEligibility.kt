/*
 * Decides and stores whether the user may get the free trial on the yearly subscription. Local
 * block reasons (pro, payment failure, trial disabled, active discount) lead straight to
 * ineligible. Otherwise eligibility comes from a one-time billing product query or from remote
 * purchase items. Each result is stored as a ready flag plus an eligible flag in the AppData
 * preferences. Each applied refresh bumps requestCounter, and the billing query's callback is
 * given the version it started with. The outcome is sent to analytics as a user property only when
 * it changes.
 */
package app.purchase.ui

import android.content.Context
import androidx.core.content.edit
import app.billing.BillingRepository
import app.billing.FilterCallbacks
import app.billing2.DiscountManager
import app.billing2.QueryProductDetailsTask
import app.billing2.SharedPrefsWriter
import app.billing2.SubscriptionManager
import logging.Logger2
import app.storage.prefs.PreferencesFactory
import analytics.EventLogger
import com.android.billingclient.api.BillingClient
import com.alnolix.midaza.data.itembean.parse.PurchaseItem
import com.alnolix.midaza.net.remote.AppCapabilities
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

object FreeTrialEligibility {
    /**
     * Version of the latest eligibility refresh. The purchase-state query and every path that
     * stores a remote-items result increment it.
     */
    @JvmField
    val requestCounter = AtomicInteger(0)
    /**
     * Set by the first refreshFromPurchaseState call, so every later call returns early.
     */
    val requestedOnce = AtomicBoolean(false)
    /**
     * Last value sent to analytics. It is null until the first report, so the first call always
     * reports.
     */
    @Volatile
    private var cachedEligibility: Boolean? = null

    /**
     * True only when there is no block reason, the ready flag is set and the stored eligible flag
     * is true. While the remote query is pending, ready is false, so this returns false.
     */
    fun isFreeTrialEligible(context: Context): Boolean {
        return if (getEligibilityBlockReason(context) != null) {
            false
        } else {
            isEligibilityReady(context) && PreferencesFactory.getInstance(context.applicationContext, "AppData").getBoolean("key_free_trial_eligible", false)
        }
    }

    /**
     * Checks run in order and the first match wins, e.g. a pro user whose payment also failed
     * reports "pro".
     */
    fun getEligibilityBlockReason(context: Context): String? {
        val subscriptionManager = SubscriptionManager[context]
        when {
            subscriptionManager.isPro -> return "pro"
            subscriptionManager.isGooglePaymentFailed -> return "fup"
            AppCapabilities.isUnsupportFreeTry() -> return "free_trial_disabled"
            DiscountManager.isDiscountActive -> return "discount"
        }
        return null
    }

    fun isEligibilityReady(context: Context): Boolean {
        return PreferencesFactory.getInstance(context.applicationContext, "AppData").getBoolean("key_free_trial_eligibility_ready", false)
    }

    @JvmStatic
    fun persistEligibilityState(
        context: Context,
        source: String,
        ready: Boolean,
        eligible: Boolean,
    ) {
        // The ready flag goes through SharedPrefsWriter, while the eligible flag is applied
        // asynchronously (commit = false). The two flags are therefore written separately, not as
        // one edit.
        SharedPrefsWriter.savePreferenceBoolean(context, "AppData", "getInstance(...)", "key_free_trial_eligibility_ready", ready)
        PreferencesFactory.getInstance(context, "AppData").edit(commit = false) {
            putBoolean("key_free_trial_eligible", eligible)
        }
        Logger2.log(4, "FreeTrialEligibility", "persistEligibilityState source=$source, ready=$ready, eligible=$eligible")
    }

    fun refreshFromPurchaseState(context: Context) {
        val safeContext = context.applicationContext
        // compareAndSet lets only one caller through, even when calls run at the same time.
        if (!requestedOnce.compareAndSet(false, true)) {
            Logger2.log(4, "FreeTrialEligibility", "refreshFromPurchaseState skip, already requested once")
            return
        }

        val requestVersion = requestCounter.incrementAndGet()
        Logger2.log(4, "FreeTrialEligibility", "refreshFromPurchaseState start, requestVersion=$requestVersion")
        val blockReason = getEligibilityBlockReason(safeContext)
        if (blockReason != null) {
            Logger2.log(4, "FreeTrialEligibility", "refreshFromPurchaseState local ineligible, reason=$blockReason")
            // A block reason settles the answer, so ready=true with eligible=false is stored at
            // once, without a query.
            persistEligibilityState(safeContext, "purchase_state_local", true, false)
            reportEligibleUserProperty(safeContext, false)
            return
        }

        // ready=false marks the result as pending until the query callback stores an answer.
        persistEligibilityState(safeContext, "purchase_state_pending_remote", false, false)
        Logger2.log(4, "FreeTrialEligibility", "refreshFromPurchaseState query remote free trial eligibility")
        val billingRepository = BillingRepository.getInstance()
        val billingManager = billingRepository.connection
        // executeWhenReady runs the product-details query for the yearly subscription. The
        // callback receives this request's version and the application context.
        billingManager.executeWhenReady(
            QueryProductDetailsTask(
                billingManager,
                listOf("midaza.bodyeditor.yearly"),
                BillingClient.ProductType.SUBS,
                FilterCallbacks(
                    billingRepository,
                    FreeTrialRefreshCallback(requestVersion, safeContext)
                )
            )
        )
    }

    fun refreshFromRemotePurchaseItems(
        context: Context,
        purchaseItems: List<PurchaseItem>?,
        fromRemote: Boolean,
    ) {
        val safeContext = context.applicationContext
        val blockReason = getEligibilityBlockReason(safeContext)
        if (blockReason != null) {
            // The version is bumped on the local path too, so a query started earlier now holds an
            // older version than requestCounter.
            requestCounter.incrementAndGet()
            Logger2.log(4, "FreeTrialEligibility", "refreshFromRemotePurchaseItems local ineligible, reason=$blockReason")
            persistEligibilityState(safeContext, "remote_items_local", true, false)
            reportEligibleUserProperty(safeContext, false)
            return
        }

        // Items that are not from remote, or an empty or null list, leave the stored state and the
        // counter unchanged.
        if (!fromRemote || purchaseItems.isNullOrEmpty()) {
            Logger2.log(4, "FreeTrialEligibility", "refreshFromRemotePurchaseItems skip, fromRemote=$fromRemote, itemCount=${purchaseItems?.size ?: 0}")
            return
        }

        requestCounter.incrementAndGet()
        // Eligible when any item is the yearly product with a non-empty offerId. For example,
        // yearly with offer "x" gives true, and yearly with an empty offer gives false.
        val eligible = purchaseItems.any { item ->
            item.productId == "midaza.bodyeditor.yearly" && item.offerId.isNotEmpty()
        }
        Logger2.log(4, "FreeTrialEligibility", "refreshFromRemotePurchaseItems apply remote items, itemCount=${purchaseItems.size}, eligible=$eligible")
        persistEligibilityState(safeContext, "remote_items", true, eligible)
        reportEligibleUserProperty(safeContext, eligible)
    }

    @JvmStatic
    fun reportEligibleUserProperty(context: Context, eligible: Boolean) {
        // Skips a repeat of the last reported value, so analytics sees each change only once.
        if (cachedEligibility == eligible) {
            Logger2.log(4, "FreeTrialEligibility", "reportFreeTrialEligibleUserPropertyIfNeeded skip duplicate, eligible=$eligible")
            return
        }
        cachedEligibility = eligible
        val itemId = if (eligible)  "yes" else "no"
        FirebaseAnalytics.getInstance(context).setUserProperty("ft_ab_eligible", itemId)
        EventLogger.logContent(context, "ft_ab_eligible", itemId)
        Logger2.log(4, "FreeTrialEligibility", "reportFreeTrialEligibleUserPropertyIfNeeded reported, eligible=$eligible, itemId=$itemId")
    }
}
