/*
 * Keeps one process-wide billing repository that turns Play Billing product details into
 * PurchaseItem price entries, stores a price container as JSON through cloud-backed storage, and
 * maps billing results onto the pro flag, subscription type and purchase token held by
 * SubscriptionManager. Results leave as PurchaseResultDialog events on responseFlow, each emitted
 * from its own coroutine. Both connection methods skip billing and report OK when pro is already
 * granted; otherwise they install a state listener on the BillingManager before asking it to run
 * once ready. The price container is loaded while the instance is built, and its keys are
 * normalised to buildItemKey form on load.
 */
package app.billing

import android.content.Context
import android.text.TextUtils
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.parse.PriceInfo
import com.alnolix.midaza.data.itembean.parse.PurchaseItem
import com.alnolix.midaza.data.itembean.parse.PurchasePriceSerializableContainer
import app.billing2.BillingManager
import app.billing2.ProductDetailsWrapper
import app.billing2.DiscountManager
import app.billing2.SubscriptionManager
import app.storage2.AppDataStorage
import app.storage2.CloudStorage
import app.storage2.StorageHolder
import app.model.PurchaseResultDialog
import logging.Logger2
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * Implements ConsumeResponseListener so the repository itself can be handed to billing as the
 * consume callback. Obtain it through getInstance so every caller shares one connection, one price
 * container and one responseFlow.
 */
class BillingRepository : ConsumeResponseListener {


    companion object {

        /**
         * Volatile so an instance written inside the lock is visible to threads that read it on
         * the unlocked fast path.
         */
        @Volatile
        private var INSTANCE: BillingRepository? = null

        /**
         * Double-checked locking: the first read skips the lock; on null it locks the companion
         * and checks again, so two racing first callers still create only one instance.
         */
        fun getInstance(): BillingRepository {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: BillingRepository().also { INSTANCE = it }
            }
        }

        /**
         * Application-wide context held statically by AppApplication; every BillingManager and
         * SubscriptionManager call in this class uses it.
         */
        fun getAppContext(): Context {
            return AppApplication.mContext
        }

        /**
         * Joins productId, basePlanId and offerId with "#". A subscription with base plan "bp1y"
         * and offer "freetrial-3days" gets "<productId>#bp1y#freetrial-3days"; a one-time item
         * with empty plan and offer ends in "##". loadPriceContainer re-keys stored entries with
         * this.
         */
        fun buildItemKey(item: PurchaseItem): String {
            return item.productId + "#" + item.basePlanId + "#" + item.offerId
        }

        /** Same as parsePurchaseItems, from the details as billing answers them. */
        fun buildPurchaseItems(details: List<ProductDetails>): ArrayList<PurchaseItem> =
            parsePurchaseItems(details.mapTo(ArrayList()) { ProductDetailsWrapper(it) })

        /**
         * Matches each product by id; unknown ids add nothing, and output follows input order.
         * Monthly and weekly add exactly one item each, even with no offers (empty strings, zero
         * micros); lifetime adds one only when one-time offer details exist; yearly and the yearly
         * promo may add one item per accepted offer.
         */
        fun parsePurchaseItems(detailsList: ArrayList<ProductDetailsWrapper>): ArrayList<PurchaseItem> {
            val items = ArrayList<PurchaseItem>()
            for (wrapper in detailsList) {
                val productDetails = wrapper.productDetails
                when (productDetails.productId) {
                    "midaza.bodyeditor.monthly" -> {
                        // The loops below overwrite on every pass, so price fields come from the
                        // last phase of the last offer. offerId keeps the last non-null id seen,
                        // which can belong to an earlier offer than basePlanId: offers [A with id
                        // "x", B with null id] give basePlanId B and offerId "x".
                        var formattedPrice = ""
                        var currencyCode = ""
                        var basePlanId = ""
                        var offerId = ""
                        var priceMicros = 0L
                        val offers = productDetails.subscriptionOfferDetails
                        if (offers != null) {
                            for (offer in offers) {
                                basePlanId = offer.basePlanId
                                val offerTag = offer.offerId
                                if (offerTag != null) {
                                    offerId = offerTag
                                }
                                for (phase in offer.pricingPhases.pricingPhaseList) {
                                    formattedPrice = phase.formattedPrice
                                    priceMicros = phase.priceAmountMicros
                                    currencyCode = phase.priceCurrencyCode
                                }
                            }
                        }
                        // The third argument is 0 here, while the yearly branch passes the phase
                        // price there; the trial text is empty and the flag false.
                        val priceInfo = PriceInfo(
                            "pro_monthly", formattedPrice, 0L, priceMicros, currencyCode, "", false, ""
                        )
                        items.add(PurchaseItem("midaza.bodyeditor.monthly", "subs", basePlanId, offerId, priceInfo))
                    }

                    "midaza.bodyeditor.lifetime" -> {
                        // Without one-time offer details this product yields no item at all,
                        // unlike monthly and weekly.
                        val oneTimeOffer = productDetails.oneTimePurchaseOfferDetails
                        if (oneTimeOffer != null) {
                            val priceInfo = PriceInfo(
                                "pro_onetime_purchase",
                                oneTimeOffer.formattedPrice,
                                0L,
                                oneTimeOffer.priceAmountMicros,
                                oneTimeOffer.priceCurrencyCode,
                                "",
                                false,
                                ""
                            )
                            // One-time purchases use type "inapp" with empty base plan and offer,
                            // so their buildItemKey ends in "##".
                            items.add(PurchaseItem("midaza.bodyeditor.lifetime", "inapp", "", "", priceInfo))
                        }
                    }

                    "midaza.bodyeditor.weekly" -> {
                        // Same last-offer, last-phase selection as the monthly branch.
                        var formattedPrice = ""
                        var currencyCode = ""
                        var basePlanId = ""
                        var offerId = ""
                        var priceMicros = 0L
                        val offers = productDetails.subscriptionOfferDetails
                        if (offers != null) {
                            for (offer in offers) {
                                basePlanId = offer.basePlanId
                                val offerTag = offer.offerId
                                if (offerTag != null) {
                                    offerId = offerTag
                                }
                                for (phase in offer.pricingPhases.pricingPhaseList) {
                                    formattedPrice = phase.formattedPrice
                                    priceMicros = phase.priceAmountMicros
                                    currencyCode = phase.priceCurrencyCode
                                }
                            }
                        }
                        val priceInfo = PriceInfo(
                            "pro_weekly", formattedPrice, 0L, priceMicros, currencyCode, "", false, ""
                        )
                        items.add(PurchaseItem("midaza.bodyeditor.weekly", "subs", basePlanId, offerId, priceInfo))
                    }

                    "midaza.bodyeditor.yearly" -> {
                        // Each offer is judged on its own and accepted only when it has no offer
                        // id (stored with offerId "") or its id is exactly "freetrial-3days"; any
                        // other named offer is dropped. A base plan plus that trial therefore
                        // yields two items.
                        val offers = productDetails.subscriptionOfferDetails
                        if (offers != null) {
                            var currencyCode = ""
                            var originalPriceMicros = 0L
                            var priceMicros = 0L
                            for (offer in offers) {
                                val offerTag = offer.offerId
                                val isAccepted: Boolean
                                val offerId: String
                                // Trace: null or "" id gives accepted with offerId "";
                                // "freetrial-3days" gives accepted with that id; "winter" gives
                                // rejected.
                                if (!offerTag.isNullOrEmpty()) {
                                    if (offer.offerId == "freetrial-3days") {
                                        isAccepted = true
                                        offerId = "freetrial-3days"
                                    } else {
                                        offerId = ""
                                        isAccepted = false
                                    }
                                } else {
                                    offerId = ""
                                    isAccepted = true
                                }
                                if (isAccepted) {
                                    val basePlanId = offer.basePlanId
                                    // Free trial offer of the yearly base plan, else the base plan without an offer
                                    val targetBasePlanId = "bp1y"
                                    val targetOfferId = "freetrial-3days"
                                    var trialOffer: ProductDetails.SubscriptionOfferDetails? = null
                                    if (!TextUtils.isEmpty(targetBasePlanId)) {
                                        val allOffers = productDetails.subscriptionOfferDetails
                                        if (allOffers != null && allOffers.isNotEmpty()) {
                                            trialOffer = allOffers.firstOrNull { candidate ->
                                                candidate.basePlanId == targetBasePlanId &&
                                                        if (!TextUtils.isEmpty(targetOfferId)) {
                                                            targetOfferId == candidate.offerId
                                                        } else {
                                                            TextUtils.isEmpty(candidate.offerId)
                                                        }
                                            } ?: allOffers.firstOrNull { candidate ->
                                                candidate.basePlanId == targetBasePlanId &&
                                                        TextUtils.isEmpty(candidate.offerId)
                                            }
                                        }
                                    }
                                    // The free phase is the first phase of the found offer priced
                                    // at 0 micros; if there is no found offer or no such phase,
                                    // the trial length is 0.
                                    val freePhase = trialOffer?.pricingPhases?.pricingPhaseList
                                        ?.firstOrNull { it.priceAmountMicros == 0L }
                                    // billingPeriod is an ISO 8601 duration: "P3D" gives 3 days,
                                    // "P2W1D" (two weeks plus one day) gives 15, and any other
                                    // free period counts as 7.
                                    val freeTrialDays = when {
                                        freePhase == null -> 0
                                        TextUtils.equals(freePhase.billingPeriod, "P3D") -> 3
                                        TextUtils.equals(freePhase.billingPeriod, "P2W1D") -> 15
                                        else -> 7
                                    }
                                    var formattedPrice = ""
                                    var freeTrialText = ""
                                    // freeTrialText is only set inside this loop, so an offer with
                                    // no phases keeps it empty even when a trial was found. Prices
                                    // come from the last phase; for phases [free trial, yearly
                                    // price] the yearly price is stored, and both micros fields
                                    // hold the same value.
                                    for (phase in offer.pricingPhases.pricingPhaseList) {
                                        if (freeTrialDays != 0) {
                                            freeTrialText = freeTrialDays.toString()
                                        }
                                        formattedPrice = phase.formattedPrice
                                        originalPriceMicros = phase.priceAmountMicros
                                        currencyCode = phase.priceCurrencyCode
                                        priceMicros = originalPriceMicros
                                    }
                                    val productId = productDetails.productId
                                    val priceInfo = PriceInfo(
                                        "pro_yearly",
                                        formattedPrice,
                                        originalPriceMicros,
                                        priceMicros,
                                        currencyCode,
                                        freeTrialText,
                                        true,
                                        ""
                                    )
                                    // Unlike the other branches, the product id is read from the
                                    // details rather than written as a literal.
                                    items.add(PurchaseItem(productId, "subs", basePlanId, offerId, priceInfo))
                                }
                            }
                        }
                    }

                    "midaza.bodyeditor.yearly.promo" -> {
                        // Base plan and offer come from DiscountManager's config, falling back to
                        // "bp1y-p" and "" when no config is loaded.
                        DiscountManager.loadConfig()
                        val basePlanId = DiscountManager.discountConfig?.basePlanId ?: "bp1y-p"
                        DiscountManager.loadConfig()
                        val offerId = DiscountManager.discountConfig?.offerId ?: ""
                        val offers = productDetails.subscriptionOfferDetails
                        if (offers != null) {
                            for (offer in offers) {
                                val basePlanMatched = offer.basePlanId == basePlanId
                                // An offer matches when the configured offer id is empty, when the
                                // offer has no id, or when the ids are equal; so the bare base
                                // plan always matches alongside the configured offer, and both are
                                // added.
                                val offerMatched = offerId.isEmpty() || offer.offerId.isNullOrEmpty() ||
                                        offer.offerId == offerId
                                if (basePlanMatched && offerMatched) {
                                    val phases = offer.pricingPhases.pricingPhaseList
                                    val formattedPrice: String
                                    val priceMicros: Long
                                    val currencyCode: String
                                    val regularPrice: String
                                    if (phases.isNotEmpty()) {
                                        // The first phase is the price charged first, and the last
                                        // phase is shown as the regular price only when there are
                                        // several. Phases [discounted, full] give formattedPrice
                                        // discounted and regularPrice full; a single phase gives
                                        // regularPrice "".
                                        val firstPhase = phases.first()
                                        formattedPrice = firstPhase.formattedPrice
                                        priceMicros = firstPhase.priceAmountMicros
                                        currencyCode = firstPhase.priceCurrencyCode
                                        regularPrice = if (phases.size > 1) phases.last().formattedPrice else ""
                                    } else {
                                        formattedPrice = ""
                                        currencyCode = ""
                                        regularPrice = ""
                                        priceMicros = 0L
                                    }
                                    // The first phase's micros fill both micros positions, and the
                                    // last argument carries the regular price text.
                                    val priceInfo = PriceInfo(
                                        "pro_yearly",
                                        formattedPrice,
                                        priceMicros,
                                        priceMicros,
                                        currencyCode,
                                        "",
                                        true,
                                        regularPrice
                                    )
                                    items.add(
                                        PurchaseItem(
                                            "midaza.bodyeditor.yearly.promo",
                                            "subs",
                                            offer.basePlanId,
                                            offer.offerId ?: "",
                                            priceInfo
                                        )
                                    )
                                }
                            }
                        }
                    }

                    else -> {}
                }
            }
            return items
        }
    }

    /**
     * The price container is persisted through CloudStorage, wrapped by StorageHolder, under
     * storageKey.
     */
    val storage = StorageHolder(CloudStorage())
    val storageKey = "PurchasePriceContainer"
    /**
     * container reads containerLazy.value during construction, so loading, and any re-save, runs
     * inside the first getInstance call. storage and storageKey must be declared above these
     * lines, since property initialisers run in declaration order.
     */
    private val containerLazy = lazy { loadPriceContainer() }
    val container: PurchasePriceSerializableContainer = containerLazy.value

    /**
     * Created with the application context during construction; billing work in this class is
     * queued through its executeWhenReady.
     */
    val connection = BillingManager(getAppContext())

    /**
     * Starts with no items and fromRemote false; purchaseItemsFlow exposes it read-only.
     */
    val purchaseItemsState = MutableStateFlow(PurchaseItemListResult())

    val purchaseItemsFlow = purchaseItemsState.asStateFlow()

    /**
     * Default MutableSharedFlow keeps no replay and no buffer: an event emitted while nothing
     * collects is dropped, and with collectors emit suspends until each has received it.
     */
    private val emitFlow = MutableSharedFlow<PurchaseResultDialog>()
    val responseFlow = emitFlow.asSharedFlow()

    /**
     * Each call launches its own GlobalScope coroutine, so callers never block on collectors, but
     * two quick calls are not guaranteed to reach responseFlow in call order.
     */
    fun emitPurchaseResponse(
        responseCode: Int,
        restore: Boolean,
        needReQueryRemoteData: Boolean
    ) {
        GlobalScope.launch {
            val purchaseResultDialogModel = PurchaseResultDialog(
                responseCode, restore, needReQueryRemoteData

            )
            emitFlow.emit(purchaseResultDialogModel)
        }
    }


    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        connection.executeWhenReady {
        }
    }

    /**
     * A missing key is turned into an exception so it takes the same logged failure path as a
     * decode error; either way a new empty container is returned. On success the map is rebuilt
     * under buildItemKey keys with deep copies, and written back only if some stored key differed.
     */
    private fun loadPriceContainer(): PurchasePriceSerializableContainer {
        val data = runCatching {
            storage.storage.get(storageKey)?.let { str ->
                Json.decodeFromString(PurchasePriceSerializableContainer.serializer(), str)
            } ?: throw Exception("No value for key: $storageKey")
        }
        val container = data.getOrDefault(PurchasePriceSerializableContainer())
        data.onSuccess {
            val cleanedMap = LinkedHashMap<String, PurchaseItem>()
            var needResave = false
            // Two stored entries mapping to one desired key collapse into one: the later value
            // replaces the earlier, which keeps its first position in the LinkedHashMap.
            container.purchasePriceMap.forEach { (key, value) ->
                val desiredKey = buildItemKey(value)
                if (key != desiredKey) needResave = true
                cleanedMap[desiredKey] = value.deepCopy()
            }
            // The live map is cleared and refilled in place, so the returned container holds the
            // re-keyed copies even if the save below fails.
            if (needResave) {
                container.purchasePriceMap.clear()
                container.purchasePriceMap.putAll(cleanedMap)
                savePriceContainer(container)
            }
        }.onFailure {
            Logger2.log(4, "BillingRepository", "load PurchasePriceSerializableContainer failed: $it")
        }
        return container
    }

    /**
     * Encoding and storage errors are caught and only logged, so callers cannot tell that a save
     * failed.
     */
    fun savePriceContainer(
        needSaveContainer: PurchasePriceSerializableContainer,
    ) {
        runCatching {
            val str =
                Json.encodeToString(PurchasePriceSerializableContainer.serializer(), needSaveContainer)
            storage.storage.putString(storageKey, str)
        }.onFailure {
            Logger2.log(4, "BillingRepository", "save PurchasePriceSerializableContainer failed: $it")
        }
    }

    /**
     * When pro is already granted this reports OK with restore and re-query both true, and returns
     * without installing the listener or touching the connection. Otherwise the caller's listener
     * replaces any listener set earlier.
     */
    fun connectWithListener(onConnected: BillingClientStateListener) {
        if (SubscriptionManager.getInstance(getAppContext()).isProGranted()) {
            emitPurchaseResponse(
                BillingClient.BillingResponseCode.OK, true, true
            )
            return
        }
        connection.billingClientListener = onConnected
        connection.executeWhenReady {
        }

    }

    /**
     * Same shortcut as connectWithListener, but the OK event carries restore and re-query false.
     */
    fun startBillingConnection() {
        if (SubscriptionManager.getInstance(getAppContext()).isProGranted()) {
            emitPurchaseResponse(BillingClient.BillingResponseCode.OK, false, false)
            return
        }
        connection.billingClientListener = object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                /**
                 *   SERVICE_DISCONNECTED = -1;
                 *   OK = 0;
                 *   USER_CANCELED = 1;
                 *   SERVICE_UNAVAILABLE = 2;
                 *   BILLING_UNAVAILABLE = 3;
                 *   ITEM_UNAVAILABLE = 4;
                 *   DEVELOPER_ERROR = 5;
                 *   ERROR = 6;
                 *   ITEM_ALREADY_OWNED = 7;
                 *   ITEM_NOT_OWNED = 8;
                 *   NETWORK_ERROR = 12;
                 */

                when (billingResult.responseCode) {

                    // Only these two setup codes act here: pro is cleared, the type set to "none"
                    // and the code reported. OK and every other code emit nothing from this
                    // listener.
                    BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
                    BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                        SubscriptionManager.getInstance(getAppContext()).setPro(false)
                        SubscriptionManager.getInstance(getAppContext()).setSubscriptionType("none")
                        emitPurchaseResponse(billingResult.responseCode, false, false)
                    }
                }
            }

            override fun onBillingServiceDisconnected() {
            }
        }
        connection.executeWhenReady {
        }
    }


    /**
     * Collapses purchases into product id to Purchase, keeping only the first purchase per
     * product; null purchases, any state other than PURCHASED, and purchases with no product id
     * are dropped. Only the first product id of each purchase is used.
     */
    fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase?>?,
        restore: Boolean,
        needReQueryRemoteData: Boolean
    ) {
        val purchasesMap = HashMap<String, Purchase?>()
        purchases?.forEach { purchase ->
            val productId = if (purchase != null && purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                purchase.products.getOrElse(0) { purchase.products.getOrElse(0) { "" } }
            } else {
                ""
            }
            if (!TextUtils.isEmpty(productId) && !purchasesMap.containsKey(productId)) {
                purchasesMap[productId] = purchase
            }
        }

        // True only for a re-query that is not a restore, with at least one purchased product,
        // while DiscountManager reports eligibility; the discount is then marked consumed and its
        // three tracking keys removed. Nothing is written when DiscountManager.context is null.
        val isAutoIntroductoryResponse = needReQueryRemoteData && !restore
                && purchasesMap.isNotEmpty() && DiscountManager.isDiscountEligible()

        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // 购买成功或历史订阅更新
                if (isAutoIntroductoryResponse) {
                    val discountContext = DiscountManager.context
                    if (discountContext != null) {
                        AppDataStorage.getPrefs(discountContext)
                            .putBoolean("key_discount_consumed_by_purchase", true)
                        AppDataStorage.getPrefs(discountContext).remove("key_discount_first_visit_time")
                        AppDataStorage.getPrefs(discountContext).remove("key_discount_eligible")
                        AppDataStorage.getPrefs(discountContext).remove("key_discount_triggered")
                    }
                }
                // First match wins in the order yearly, yearly promo, monthly, lifetime, weekly:
                // owning both monthly and weekly yields type "monthly" with the monthly token.
                // Both yearly products map to type "yearly"; no match clears pro and sets "none".
                val updatedKey = when {
                    purchasesMap["midaza.bodyeditor.yearly"] != null -> {
                        SubscriptionManager.getInstance(getAppContext()).setPro(true)
                        SubscriptionManager.getInstance(getAppContext()).setSubscriptionType("yearly")
                        "midaza.bodyeditor.yearly"
                    }

                    purchasesMap["midaza.bodyeditor.yearly.promo"] != null -> {
                        SubscriptionManager.getInstance(getAppContext()).setPro(true)
                        SubscriptionManager.getInstance(getAppContext()).setSubscriptionType("yearly")
                        "midaza.bodyeditor.yearly.promo"
                    }

                    purchasesMap["midaza.bodyeditor.monthly"] != null -> {
                        SubscriptionManager.getInstance(getAppContext()).setPro(true)
                        SubscriptionManager.getInstance(getAppContext()).setSubscriptionType("monthly")
                        "midaza.bodyeditor.monthly"
                    }

                    purchasesMap["midaza.bodyeditor.lifetime"] != null -> {
                        SubscriptionManager.getInstance(getAppContext()).setPro(true)
                        SubscriptionManager.getInstance(getAppContext()).setSubscriptionType("lifeTime")
                        "midaza.bodyeditor.lifetime"
                    }

                    purchasesMap["midaza.bodyeditor.weekly"] != null -> {
                        SubscriptionManager.getInstance(getAppContext()).setPro(true)
                        SubscriptionManager.getInstance(getAppContext()).setSubscriptionType("weekly")
                        "midaza.bodyeditor.weekly"
                    }

                    else -> {
                        SubscriptionManager.getInstance(getAppContext()).setPro(false)
                        SubscriptionManager.getInstance(getAppContext()).setSubscriptionType("none")
                        ""
                    }
                }
                // The stored token is cleared when nothing matched, otherwise it becomes the token
                // of the purchase that decided the type.
                if (TextUtils.isEmpty(updatedKey)) {
                    SubscriptionManager.getInstance(getAppContext()).setPurchaseToken("")
                } else {
                    SubscriptionManager.getInstance(getAppContext())
                        .setPurchaseToken(purchasesMap[updatedKey]?.purchaseToken ?: "")
                }
                emitPurchaseResponse(billingResult.responseCode, restore, needReQueryRemoteData)
            }

            // Only the pro flag is set here; subscription type and token are left as they were,
            // and no event is emitted.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                SubscriptionManager.getInstance(getAppContext()).setPro(true)
                connection.executeWhenReady {
                }
            }

            else -> {
                // 错误或其他结果直接更新失败状态
                SubscriptionManager.getInstance(getAppContext()).setPro(false)
                // Any other code, including a user cancel, clears pro and type but leaves the
                // stored purchase token untouched, then reports the code.
                SubscriptionManager.getInstance(getAppContext()).setSubscriptionType("none")
                emitPurchaseResponse(billingResult.responseCode, restore, needReQueryRemoteData)
            }
        }
    }

    // 数据类用于封装购买项结果
    data class PurchaseItemListResult(
        val items: List<PurchaseItem> = emptyList(),
        val fromRemote: Boolean = false
    )
}
