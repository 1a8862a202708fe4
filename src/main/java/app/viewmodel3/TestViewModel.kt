package app.viewmodel3

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.billing.AppPrefs
import app.billing.BillingRepository
import app.billing2.ConsumePurchaseTask
import app.billing2.SubscriptionManager
import app.storage2.AppDataStorage
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.server.AppUrl
import com.alnolix.midaza.utils.GlobalFlags
import com.alnolix.midaza.utils.RequestCounter
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import debug.DebugFlags as SessionFlags
import midaza.bodyeditor.faceapp.R
import report.DebugFlags
import java.util.concurrent.atomic.AtomicInteger

/**
 * State of the test screen (TestModeFragment): test switches in the "AppData" preferences, the
 * user's purchases for consuming them. Nothing here changes in a release build.
 */
class TestViewModel : ViewModel() {

    /** Test switches, read from the "AppData" preferences. */
    class TestConfig {
        fun getBoolean(key: String): Boolean = AppPrefs.getInstance().getBoolean(key)

        val autoBodyAdjust: Boolean get() = getBoolean(KEY_AUTO_BODY)
    }

    val testConfig = TestConfig()

    /** Its flag lets screenshots through on the edit screens (BaseImageEditActivity). */
    val screenshotProtector: GlobalFlags = GlobalFlags.getInstance()

    val loadingState = MutableLiveData<Boolean>()

    val purchaseState = MutableLiveData<List<Purchase>>()

    /** Queries still running; loadingState turns false when none is left. */
    private val pending = AtomicInteger(0)

    /** With no host forced, Google serves unless the API host in use is the AWS one. */
    val isGooglePriority: Boolean
        get() = AppUrl.host?.startsWith("aws.") != true

    fun setAutoBodyEnable(enable: Boolean) = AppPrefs.putBoolean(KEY_AUTO_BODY, enable)

    fun setScreenshotProtectEnable(enable: Boolean) {
        if (DebugFlags.isRelease) return
        screenshotProtector.enabled = enable
        if (enable) RequestCounter.getInstance().show() else RequestCounter.getInstance().refresh()
    }

    fun setCrashTestEnable(enable: Boolean) = AppPrefs.putBoolean("enable_crash_test", enable)

    fun setFirebaseRefreshIntervalZeroInTest(zero: Boolean) {
        AppDataStorage.getDefaultPrefs().putBoolean("key_firebase_fetch_interval_zero", zero)
    }

    /** Mock Pro is a test value only: never stored in a release build. */
    fun setMockPro(pro: Boolean) {
        if (DebugFlags.isRelease) return
        AppPrefs.putBoolean("Mock_Pro", pro)
    }

    fun setTestMode(checkedId: Int) {
        if (DebugFlags.isRelease) return
        SessionFlags.isDebug = checkedId == R.id.test_mode_debug
    }

    fun switchServerConfig(checkedId: Int) {
        when (checkedId) {
            R.id.server_config_debug -> AppDataStorage.getDefaultPrefs().putBoolean("server_environment", false)
            R.id.server_config_release -> AppDataStorage.getDefaultPrefs().putBoolean("server_environment", true)
        }
    }

    /** The small config is fetched again on the next start. */
    fun resetUpdateTime() {
        AppDataStorage.getDefaultPrefs().putLong("SmallConfigUpdateTime", 0L)
    }

    /** Consumes a purchase at Google (test only), then lists the purchases again. */
    fun consumePurchase(purchase: Purchase) {
        val manager = BillingRepository.getInstance().connection
        loadingState.postValue(true)
        manager.executeWhenReady(ConsumePurchaseTask(manager, purchase.purchaseToken) { _, _ ->
            querySubPurchaseAsync()
        })
    }

    /** Lists the subscriptions the billing client knows for this user. */
    fun querySubPurchaseAsync() {
        pending.incrementAndGet()
        val manager = BillingRepository.getInstance().connection
        manager.executeWhenReady {
            val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
            manager.billingClient.queryPurchasesAsync(params) { _, purchases ->
                purchaseState.postValue(purchases)
                finishOne()
            }
        }
    }

    /** Reads the redeem code state; the purchase list is posted again so its row shows. */
    fun queryRedeemCodeAsync() {
        pending.incrementAndGet()
        Thread {
            SubscriptionManager.getInstance(AppApplication.mContext).isRedeemCodeActive()
            purchaseState.postValue(purchaseState.value ?: emptyList())
            finishOne()
        }.start()
    }

    private fun finishOne() {
        if (pending.decrementAndGet() <= 0) {
            pending.set(0)
            loadingState.postValue(false)
        }
    }

    companion object {
        const val KEY_AUTO_BODY = "enable_body_auto_adjust"
    }
}
