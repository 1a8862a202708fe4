package app.billing2

import android.content.Context
import android.text.TextUtils
import app.storage.prefs.PreferencesFactory
import com.alnolix.midaza.biling.DiscountRemoteConfigType
import com.alnolix.midaza.net.could_ai.bean.DiscountConfigBean
import com.alnolix.midaza.net.remote.AppCapabilities
import com.google.gson.Gson
import java.io.File
import java.util.Collections

/**
 * The limited-time discount offer: its config (remote config "key_discount_config", a
 * DiscountConfigBean JSON), whether the user may get it and how long it still runs. The offer is
 * only a price on the Pro page; Pro itself always comes from SubscriptionManager.
 */
object DiscountManager {
    private const val CONFIG_KEY = "key_discount_config"

    /** The application context, set by [initialize]. */
    @JvmField
    var context: Context? = null

    /** The loaded config; null until loaded or when none is valid. */
    @JvmField
    var config: DiscountConfigBean? = null

    @Volatile
    private var configLoaded = false

    private val downloading: MutableSet<String> = Collections.synchronizedSet(HashSet())

    val discountConfig: DiscountConfigBean?
        get() {
            ensureConfigLoaded()
            return config
        }

    @get:JvmName("instance")
    val instance: DiscountManager
        get() = this

    @JvmStatic
    fun getInstance(): DiscountManager = this

    @JvmStatic
    fun initialize(context: Context) {
        this.context = context.applicationContext
        loadConfig()
    }

    fun ensureConfigLoaded() {
        if (!configLoaded) loadConfig()
    }

    /** Reads the config from remote config; an absent or disabled config means no discount. */
    @Synchronized
    fun loadConfig() {
        val ctx = context ?: return
        val json = try {
            AppCapabilities.getRemoteConfig(ctx)?.getString(CONFIG_KEY)
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
        config = if (TextUtils.isEmpty(json)) {
            null
        } else {
            try {
                val bean: DiscountConfigBean? = Gson().fromJson(json!!, DiscountRemoteConfigType().type)
                bean?.takeIf { it.isEnable() }
            } catch (e: Throwable) {
                e.printStackTrace()
                null
            }
        }
        configLoaded = true
    }

    @JvmStatic
    fun isPro(context: Context?): Boolean = SubscriptionManager.getInstance(context).isPro()

    /** Percent off the yearly price; 0 without a config. */
    @JvmStatic
    fun getDiscountPercent(): Int = discountConfig?.discountPercent ?: 0

    /**
     * Time left of the offer, counted from the first visit of the discount page
     * ("key_discount_first_visit_time"); the whole duration before that visit.
     */
    @JvmStatic
    fun getRemainingMillis(): Long {
        val duration = discountConfig?.discountDurationMillis ?: return 0L
        val ctx = context ?: return 0L
        val firstVisit = PreferencesFactory.getInstance(ctx, "AppData").getLong("key_discount_first_visit_time", 0L)
        if (firstVisit == 0L) return duration
        return (firstVisit + duration - System.currentTimeMillis()).coerceAtLeast(0L)
    }

    /** True once a purchase used the discount. */
    @JvmStatic
    fun isDiscountClaimed(context: Context): Boolean =
        PreferencesFactory.getInstance(context, "AppData").getBoolean("key_discount_consumed_by_purchase", false)

    /** A valid config and a user marked eligible ("key_discount_eligible") who has not claimed it. */
    @JvmStatic
    fun isDiscountEligible(): Boolean {
        val ctx = context ?: return false
        return discountConfig != null &&
                PreferencesFactory.getInstance(ctx, "AppData").getBoolean("key_discount_eligible", false) &&
                !isDiscountClaimed(ctx)
    }

    /** The offer runs for an eligible user who is not Pro while time remains. */
    fun isDiscountActive(): Boolean =
        isDiscountEligible() && !isPro(context) && getRemainingMillis() > 0L

    @get:JvmName("discountActive")
    val isDiscountActive: Boolean
        get() = isDiscountActive()

    /** The edit animation unzipped into [dir], or null when it holds none. */
    @JvmStatic
    fun getCachedAnimation(dir: File): File? {
        val name = discountConfig?.discountEditAnimation
        if (name.isNullOrEmpty() || !dir.isDirectory) return null
        return dir.walkTopDown().firstOrNull { it.isFile && it.name == name }
    }

    /** Releases an animation download id once its download ended. */
    @JvmStatic
    fun removeDownloading(id: String) {
        downloading.remove(id)
    }
}
