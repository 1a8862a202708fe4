package app.billing2

import android.content.Context
import android.content.SharedPreferences
import app.billing.RedeemCodeUtil
import app.storage.prefs.PreferencesFactory

/**
 * The user's Pro state. It is set only from the billing answer (BillingRepository calls setPro
 * and setSubscriptionType after querying purchases) or by an active redeem code; every Pro
 * check in the app reads it. Features unlocked one by one (reward unlocks) are kept per key.
 * Everything is stored in shared preferences, so it survives restarts until billing answers again.
 */
class SubscriptionManager private constructor(val context: Context) {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** Pro from a purchase (the last billing answer) or from an active redeem code. */
    fun isPro(): Boolean = prefs.getBoolean(KEY_PRO, false) || isProGranted()

    /** Same as isPro(); callers read it both ways. */
    val isPro: Boolean
        @JvmName("isProValue") get() = isPro()

    fun isSubscribed(): Boolean = isPro()

    fun setPro(pro: Boolean) {
        prefs.edit().putBoolean(KEY_PRO, pro).apply()
    }

    /** Pro granted outside Google billing: a redeem code that has not expired. */
    fun isProGranted(): Boolean = RedeemCodeUtil.isRedeemCodeActive(context) &&
        PreferencesFactory.getInstance(context, "AppData")
            .getLong("key_redeem_code_expiry_time_millis", 0L) > System.currentTimeMillis()

    fun isRedeemCodeActive(): Boolean = RedeemCodeUtil.isRedeemCodeActive(context)

    /** "weekly", "monthly", "yearly", "lifeTime" or "none". */
    fun getSubscriptionType(): String = prefs.getString(KEY_TYPE, TYPE_NONE) ?: TYPE_NONE

    fun setSubscriptionType(type: String?) {
        prefs.edit().putString(KEY_TYPE, type ?: TYPE_NONE).apply()
    }

    fun getPurchaseToken(): String = prefs.getString(KEY_TOKEN, "") ?: ""

    fun setPurchaseToken(token: String?) {
        prefs.edit().putString(KEY_TOKEN, token ?: "").apply()
    }

    fun savePurchaseToken(token: String?) = setPurchaseToken(token)

    /** The purchase token sent with cloud requests ("" without a purchase). */
    fun getFupToken(): String = getPurchaseToken()

    val fupToken: String
        @JvmName("fupTokenValue") get() = getPurchaseToken()

    /** The stored purchase flag (same state as setPro). */
    var subscribePro: Boolean
        get() = prefs.getBoolean(KEY_PRO, false)
        set(value) = setPro(value)

    /** The stored subscription type (same state as setSubscriptionType). */
    var subscribeProType: String
        get() = getSubscriptionType()
        set(value) = setSubscriptionType(value)

    /** Pro on the yearly plan. */
    val isPrimaryPlan: Boolean
        get() = isPro() && getSubscriptionType() == "yearly"

    /** True only once a failed Google payment was recorded; nothing in billing records one now. */
    fun isGooglePaymentFailed(): Boolean = prefs.getBoolean(KEY_PAYMENT_FAILED, false)

    val isGooglePaymentFailed: Boolean
        @JvmName("isGooglePaymentFailedValue") get() = isGooglePaymentFailed()

    // ---- single unlocks ----

    fun setUnlocked(feature: String?, unlocked: Boolean) {
        if (feature.isNullOrEmpty()) return
        prefs.edit().putBoolean(KEY_UNLOCK + feature, unlocked).apply()
    }

    fun unlockItem(itemId: String?) = markUnlockTime(itemId)

    fun tryMarkUnlockTime(feature: String?) = markUnlockTime(feature)

    /**
     * True while the one free use of the feature is unspent; using it stores
     * "Unlocked_OnceForFree_<key>" in the billing preferences ("iab").
     */
    fun canAccessOnceForFree(type: Int, key: String?): Boolean {
        if (key.isNullOrEmpty()) return false
        return !BillingManagerFactory.createBillingManager().getBoolean("Unlocked_OnceForFree_$key", false)
    }

    /** Records that the feature was unlocked now. */
    fun markUnlockTime(feature: String?) {
        if (feature.isNullOrEmpty()) return
        prefs.edit()
            .putBoolean(KEY_UNLOCK + feature, true)
            .putLong(KEY_UNLOCK_TIME + feature, System.currentTimeMillis())
            .apply()
    }

    /** A rewarded unlock (markUnlockTime) lasts 24 hours, as the unlock prompt says. */
    fun isKeyUnlocked(key: String?): Boolean {
        if (key.isNullOrEmpty() || !prefs.getBoolean(KEY_UNLOCK + key, false)) return false
        val time = prefs.getLong(KEY_UNLOCK_TIME + key, -1L)
        return time < 0 || System.currentTimeMillis() - time < UNLOCK_MILLIS
    }

    /** How many features have been unlocked one by one. */
    val unlockedCount: Int
        get() = prefs.all.count { (k, v) -> k.startsWith(KEY_UNLOCK) && v == true }

    /** Unlock type 0 is free; any other needs Pro or the key's own unlock. */
    fun isFeatureAllowed(unlockType: Int, key: String?): Boolean =
        unlockType == 0 || isPro() || isKeyUnlocked(key)

    fun isAccessible(unlockType: Int, key: String?): Boolean = isFeatureAllowed(unlockType, key)

    fun isUnlocked(unlockType: Int, key: String?): Boolean = isFeatureAllowed(unlockType, key)

    fun canAccessTool(unlockType: Int, toolName: String?): Boolean = isFeatureAllowed(unlockType, toolName)

    /** Unlock type 0 is free; any other needs Pro. */
    fun canAccessMakeup(unlockType: Int): Boolean = unlockType == 0 || isPro()

    fun isUnlocked(unlockType: Int): Boolean = canAccessMakeup(unlockType)

    companion object {
        private const val PREFS_NAME = "subscription_state"
        private const val KEY_PRO = "is_pro"
        private const val KEY_TYPE = "subscription_type"
        private const val KEY_TOKEN = "purchase_token"
        private const val KEY_PAYMENT_FAILED = "google_payment_failed"
        private const val KEY_UNLOCK = "unlocked_"
        private const val KEY_UNLOCK_TIME = "unlock_time_"
        private const val UNLOCK_MILLIS = 24 * 60 * 60 * 1000L
        private const val TYPE_NONE = "none"

        @Volatile
        private var instance: SubscriptionManager? = null

        /** The app-wide manager; the first call needs a context. */
        @JvmStatic
        fun getInstance(context: Context?): SubscriptionManager {
            instance?.let { return it }
            synchronized(this) {
                instance?.let { return it }
                val ctx = requireNotNull(context) { "SubscriptionManager needs a context first" }
                return SubscriptionManager(ctx.applicationContext ?: ctx).also { instance = it }
            }
        }

        @JvmStatic
        fun getInstance12(context: Context?): SubscriptionManager = getInstance(context)

        @JvmStatic
        fun getInstance1(context: Context?): SubscriptionManager = getInstance(context)

        @JvmStatic
        operator fun get(context: Context?): SubscriptionManager = getInstance(context)

        /** Stores the subscription type on the app-wide manager (no-op before it exists). */
        @JvmStatic
        fun saveSubscriptionType(type: String?) {
            instance?.setSubscriptionType(type)
        }

        fun markUnlockTime(feature: String?) {
            instance?.markUnlockTime(feature)
        }

        /** True when the key was unlocked one by one (Pro is checked by callers). */
        @JvmStatic
        fun isSkuAllowed(key: String?): Boolean = instance?.isKeyUnlocked(key) ?: false
    }
}
