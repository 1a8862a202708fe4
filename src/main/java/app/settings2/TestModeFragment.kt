/*
 * Builds a debug settings screen whose switches, radio groups and buttons read and write test
 * flags held in the fragment's TestViewModel, the activity-scoped PremiumViewModel, the HostFlags
 * object and several preference stores. setupViews first sets every control from stored values and
 * only then attaches listeners, so the initial assignments do not write anything back. It also
 * fills a purchase list: it registers observers on the view model's loading and purchase LiveData,
 * sets loading to true and starts two async queries. Results arrive through updatePurchases, and
 * loading changes show or hide the LoadingDialogFragment held in popupAdapter.
 */
package app.settings2

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.OrientationHelper
import app.billing.BillingRepository
import com.applovin.sdk.AppLovinSdk
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentTestBinding
import com.alnolix.midaza.server.HostFlags
import com.alnolix.midaza.utils.normal.DeviceConfigUtils
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import app.navigation.FragmentNavigator
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import com.smarx.notchlib.INotchScreen.NotchScreenInfo
import app.editor.adapter.PurchaseAdapter
import app.storage.prefs.PreferencesFactory
import app.background.ColorCacheHolder
import app.ui.base.BaseFragment
import app.viewmodel3.PremiumViewModel
import app.viewmodel3.TestViewModel
import debug.DebugFlags
import app.purchase.ui.PermissionUtils
import app.billing2.SubscriptionManager
import midaza.bodyeditor.faceapp.R
import app.dialog4.LoadingDialogFragment
import app.storage2.AppDataStorage

class TestModeFragment : BaseFragment<FragmentTestBinding>() {

    /**
     * Moves the title bar's root view clear of the display cutout using the reported notch info.
     */
    override fun onNotchInfo(info: NotchScreenInfo) {
        com.smarx.notchlib.NotchLayoutUtils.applyNotchMargin(binding.layoutTitle.root, info)
    }

    /**
     * Scoped to this fragment, so it is recreated with the fragment, unlike pricingViewModel,
     * which is shared by every fragment of the hosting activity.
     */
    val viewModel: TestViewModel by viewModels()

    /**
     * Created once in setupViews. Its cancel listener sets this back to null, and after that
     * showLoadingDialog and hideLoadingDialog do nothing until setupViews runs again.
     */
    var popupAdapter: LoadingDialogFragment? = null
    fun getTestViewModel(): TestViewModel {
        return viewModel
    }

    // Set while the switch state is updated from code, so its listener ignores the change
    var isSettingFreeTrialChecked = false

    val pricingViewModel: PremiumViewModel by activityViewModels()

    override fun setupViews(bundle: Bundle?) {
        binding.layoutTitle.tvTitle.text = "Test"

        // The two HostFlags booleans encode three modes. If neither is set, the radio group shows
        // the combined option and the label names whichever provider isGooglePriority selects.
        if (HostFlags.useTorsaviaDomain) {
            binding.cloudGoogle.isChecked = true
            binding.tvCloudPriority.text = "cloud priority:"
        } else if (HostFlags.useAwsDomain) {
            binding.cloudAmazon.isChecked = true
            binding.tvCloudPriority.text = "cloud priority:"
        } else {
            binding.cloudGoogleAmazon.isChecked = true
            val isGooglePriority = getTestViewModel().isGooglePriority
            binding.tvCloudPriority.text = "cloud priority:" + (if (isGooglePriority) "google" else "amazon")
        }

        // Stays in step with groupUserConfig's listener, which writes the same Mock_Pro flag
        // through setMockPro.
        if (getTestViewModel().testConfig.getBoolean("Mock_Pro")) {
            binding.userConfigPro.isChecked = true
        } else {
            binding.userConfigNormal.isChecked = true
        }

        val adapter = purchaseAdapter
        adapter.items = emptyList()
        val recyclerView = binding.listPurchases
        recyclerView.layoutManager = CenterLayoutManager(
            recyclerView.context, OrientationHelper.VERTICAL, false
        )
        recyclerView.adapter = adapter
        
        // Any value not listed here leaves tvDeviceInfo with its layout text.
        when(DeviceConfigUtils.getDeviceConfigType(context)) {
            -1 -> binding.tvDeviceInfo.text = "Unknown"
            1440 -> binding.tvDeviceInfo.text = "Low Device"
            1920 -> binding.tvDeviceInfo.text = "Secondary Low Device"
            2048 -> binding.tvDeviceInfo.text = "Normal Device"
            3072 -> binding.tvDeviceInfo.text = "Secondary High Device"
            4096 -> binding.tvDeviceInfo.text = "High Device"
        }

        // Runs before the free-trial switch gets its listener. Later calls rely on
        // isSettingFreeTrialChecked to keep the programmatic check from writing back.
        updateFreeTrialAbtestInfo()

        val prefs = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
        // Stored strings and radio ids do not line up one to one: promote_type_3 maps to
        // "prompt_5" and promote_type_4 maps to "prompt_6". This mapping and the one in the
        // groupPromoteType listener must be changed together. An empty or unknown value selects
        // the normal option.
        when(prefs.getString("prompt_type", "")) {
            "prompt_0" -> binding.groupPromoteType.check(R.id.promote_type_0)
            "prompt_1" -> binding.groupPromoteType.check(R.id.promote_type_1)
            "prompt_2" -> binding.groupPromoteType.check(R.id.promote_type_2)
            "prompt_5" -> binding.groupPromoteType.check(R.id.promote_type_3)
            "prompt_6" -> binding.groupPromoteType.check(R.id.promote_type_4)
            else -> binding.groupPromoteType.check(R.id.promote_type_normal)
        }

        // In each ColorStateList, index 0 applies when the switch is unchecked and index 1 when it
        // is checked. Unchecked tracks are gray, checked tracks use the cached accent color, and
        // the thumb stays white in both states.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)
        )
        val thumbColors = intArrayOf(Color.WHITE, Color.WHITE)
        val backColors = intArrayOf(Color.parseColor("#999999"), ColorCacheHolder.getInstance().accentColor)
        val thumbColorStateList = ColorStateList(states, thumbColors)
        val backColorStateList = ColorStateList(states, backColors)
        // Every switch in this list is styled. A switch added to the layout but left out of this
        // list keeps its default colors.
        listOf(
            binding.enableBodyAutoAdjust,
            binding.blockScreenCapture,
            binding.enableTestCrash,
            binding.enableWhatsNew,
            binding.emptyPurchaseToken,
            binding.fakeGooglePaymentSwitchButton,
            binding.userFromAdSwitchButton,
            binding.firebaseRefreshIntervalSwitchButton,
            binding.freeTrialAbtestRouteSwitchButton,
            binding.removeTestEnable,
            binding.hairTestEnable,
            binding.enhanceTestEnable,
            binding.expandTestEnable,
            binding.muscleTestEnable,
            binding.aigcTestEnable,
            binding.relightTestEnable,
            binding.refineTestEnable,
            binding.searchTestEnable,
            binding.ultraHdTestEnable,
            binding.opengl30Enable,
        ).forEach { it.setThumbColor(thumbColorStateList); it.setBackColor(backColorStateList) }

        binding.enableBodyAutoAdjust.isChecked = getTestViewModel().testConfig.autoBodyAdjust
        binding.enableBodyAutoAdjust.setOnCheckedChangeListener { _, isChecked: Boolean ->
            getTestViewModel().setAutoBodyEnable(isChecked)
        }

        val screenshotProtector = getTestViewModel().screenshotProtector
        // Debug builds always show this switch as off, whatever screenshotProtector holds.
        // Toggling still passes the new state to the view model.
        binding.blockScreenCapture.isChecked = if (DebugFlags.isDebug) false else screenshotProtector.enabled
        binding.blockScreenCapture.setOnCheckedChangeListener { _, isChecked: Boolean ->
            getTestViewModel().setScreenshotProtectEnable(isChecked)
        }

        binding.enableTestCrash.isChecked = getTestViewModel().testConfig.getBoolean("enable_crash_test")
        binding.enableTestCrash.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            getTestViewModel().setCrashTestEnable(isChecked)
        }

        binding.enableWhatsNew.isChecked =
            AppDataStorage.getBoolean2("Key_Enable_WhatsNew_Test")
        binding.enableWhatsNew.setOnCheckedChangeListener { _: CompoundButton, b: Boolean ->
            AppDataStorage.putBoolean2(
                "Key_Enable_WhatsNew_Test", b
            )
        }

        binding.emptyPurchaseToken.isChecked =
            AppDataStorage.getBoolean2("isPurchaseTokenEmpty")
        binding.emptyPurchaseToken.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            AppDataStorage.putBoolean2(
                "isPurchaseTokenEmpty", isChecked
            )
        }

        binding.fakeGooglePaymentSwitchButton.isChecked =
            AppDataStorage.getBoolean2("key_fake_google_payment_fail")
        binding.fakeGooglePaymentSwitchButton.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            AppDataStorage.putBoolean2(
                "key_fake_google_payment_fail", isChecked
            )
        }

        // This switch and the refine and search switches below use the default SharedPreferences
        // directly. The other flags go through AppDataStorage.getBoolean2/putBoolean2. Each key
        // must be read and written through the same store.
        binding.userFromAdSwitchButton.isChecked =
            AppDataStorage.getDefaultPrefs().getBoolean("key_user_from_ad_test", false)
        binding.userFromAdSwitchButton.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            AppDataStorage.getDefaultPrefs().edit()
                .putBoolean("key_user_from_ad_test", isChecked)
                .apply()
        }

        // Reads the same preference and applies the same debug override as
        // updateFirebaseRefreshInterval, so the switch and the interval label agree on first
        // display.
        binding.firebaseRefreshIntervalSwitchButton.isChecked =
            if (DebugFlags.isDebug) {
                false
            } else {
                PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
                    .getBoolean("key_firebase_fetch_interval_zero", false)
            }
        updateFirebaseRefreshInterval()
        // The view model stores the new value first, so the label refresh that follows reads the
        // updated preference.
        binding.firebaseRefreshIntervalSwitchButton.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            getTestViewModel().setFirebaseRefreshIntervalZeroInTest(isChecked)
            updateFirebaseRefreshInterval()
        }

        // Maps checked to trial type 1 and unchecked to 0. It then re-reads the experiment group
        // and the override, because the group text and the switch's visibility depend on them.
        binding.freeTrialAbtestRouteSwitchButton.setOnCheckedChangeListener { _: CompoundButton, isChecked: Boolean ->
            if (isSettingFreeTrialChecked) return@setOnCheckedChangeListener
            val trialType = if (isChecked) 1 else 0
            pricingViewModel.setFreeTrialTypeInTest(trialType)
            updateFreeTrialAbtestInfo()
        }

        binding.removeTestEnable.isChecked = AppDataStorage.getBoolean2("isRemoveTest")
        binding.removeTestEnable.setOnCheckedChangeListener { _: CompoundButton, b: Boolean ->
            AppDataStorage.putBoolean2("isRemoveTest", b)
        }

        binding.hairTestEnable.isChecked =
            AppDataStorage.getBoolean2("isHairEditTest")
        binding.hairTestEnable.setOnCheckedChangeListener { _: CompoundButton, b: Boolean ->
            AppDataStorage.putBoolean2("isHairEditTest", b)
        }

        binding.enhanceTestEnable.isChecked =
            AppDataStorage.getBoolean2("isEnhanceEditTest")
        binding.enhanceTestEnable.setOnCheckedChangeListener { _: CompoundButton, b: Boolean ->
            AppDataStorage.putBoolean2("isEnhanceEditTest", b)
        }

        binding.expandTestEnable.isChecked =
            AppDataStorage.getBoolean2("isOutpaintingTest")
        binding.expandTestEnable.setOnCheckedChangeListener { _: CompoundButton, b: Boolean ->
            AppDataStorage.putBoolean2("isOutpaintingTest", b)
        }

        binding.muscleTestEnable.isChecked = AppDataStorage.getBoolean2("isMuscleTest")
        // The muscle, AIGC and relight switches use listener classes instead of inline lambdas.
        // Their initial checked state is read from the same getBoolean2 store.
        binding.muscleTestEnable.setOnCheckedChangeListener(MuscleTestListener())

        binding.aigcTestEnable.isChecked = AppDataStorage.getBoolean2("isAIGCTest")
        binding.aigcTestEnable.setOnCheckedChangeListener(AigcTestListener())

        binding.relightTestEnable.isChecked =
            AppDataStorage.getBoolean2("isRelightTest")
        binding.relightTestEnable.setOnCheckedChangeListener(RelightTestListener())

        binding.refineTestEnable.isChecked =
            AppDataStorage.getDefaultPrefs().getBoolean("isRefineTest", false)
        binding.refineTestEnable.setOnCheckedChangeListener { _: CompoundButton, b: Boolean ->
            AppDataStorage.getDefaultPrefs().edit()
                .putBoolean("isRefineTest", b)
                .apply()
        }

        binding.searchTestEnable.isChecked =
            AppDataStorage.getDefaultPrefs().getBoolean("isFunctionSearchTest", false)
        binding.searchTestEnable.setOnCheckedChangeListener { _: CompoundButton, b: Boolean ->
            AppDataStorage.getDefaultPrefs().edit()
                .putBoolean("isFunctionSearchTest", b)
                .apply()
        }

        binding.ultraHdTestEnable.isChecked =
            AppDataStorage.getBoolean2("isEnhanceUltraEditTest")
        binding.ultraHdTestEnable.setOnCheckedChangeListener { _: CompoundButton, b: Boolean ->
            AppDataStorage.putBoolean2(
                "isEnhanceUltraEditTest", b
            )
        }

        binding.opengl30Enable.isChecked = AppDataStorage.getBoolean2("isForceOpenGL3.0")
        binding.opengl30Enable.setOnCheckedChangeListener { _: CompoundButton, b: Boolean ->
            AppDataStorage.putBoolean2(
                "isForceOpenGL3.0", b
            )
        }

        // The null check keeps an existing dialog when setupViews runs again for the same fragment
        // instance.
        if (popupAdapter == null) {
            popupAdapter = LoadingDialogFragment()
            popupAdapter!!.cancelListener = LoadingDialogFragment.LoadingCancelListener { popupAdapter = null }
        }

        binding.layoutTitle.btnBack.setOnClickListener {
            popFragment()
        }

        // The old Mock_Pro value is read before setMockPro overwrites it. onMembershipChanged
        // fires only when the value actually flips, so choosing the option that is already
        // selected changes nothing. For example, going from normal to pro notifies, while pro to
        // pro does not.
        binding.groupUserConfig.setOnCheckedChangeListener { _, checkedId ->
            val isPro = when (checkedId) {
                R.id.user_config_pro -> true
                else -> false
            }
            val oldState = getTestViewModel().testConfig.getBoolean("Mock_Pro")
            getTestViewModel().setMockPro(isPro)
            if (oldState != isPro) {
                pricingViewModel.onMembershipChanged(true)
            }
        }

        binding.groupTestMode.setOnCheckedChangeListener { _, checkedId ->
            getTestViewModel().setTestMode(checkedId)
        }
        // Writes HostFlags directly, so the change affects the rest of the app at once rather than
        // only this screen. Both single-provider options clear the priority suffix from the label.
        binding.groupCloudPriority.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.cloud_google_amazon -> {
                    HostFlags.useTorsaviaDomain = false
                    HostFlags.useAwsDomain = false
                    binding.tvCloudPriority.text = "cloud priority:" + (if (getTestViewModel().isGooglePriority) "google" else "amazon")
                }
                R.id.cloud_google -> {
                    HostFlags.useTorsaviaDomain = true
                    HostFlags.useAwsDomain = false
                    binding.tvCloudPriority.text = "cloud priority:"
                }
                R.id.cloud_amazon -> {
                    HostFlags.useTorsaviaDomain = false
                    HostFlags.useAwsDomain = true
                    binding.tvCloudPriority.text = "cloud priority:"
                }
            }
        }
        // The normal option and any unmatched id store an empty string. setupViews reads that back
        // as the normal option.
        binding.groupPromoteType.setOnCheckedChangeListener { _, checkedId ->
            val promoteType = when (checkedId) {
                R.id.promote_type_0 -> "prompt_0"
                R.id.promote_type_1 -> "prompt_1"
                R.id.promote_type_2 -> "prompt_2"
                R.id.promote_type_3 -> "prompt_5"
                R.id.promote_type_4 -> "prompt_6"
                else -> ""
            }
            PreferencesFactory.getInstance(AppApplication.appContext, "AppData").edit()
                .putString("prompt_type", promoteType)
                .apply()
        }
        binding.groupServerConfig.setOnCheckedChangeListener { _, checkedId ->
            getTestViewModel().switchServerConfig(checkedId)
        }
        binding.btnAdDebugger.setOnClickListener {
            AppLovinSdk.getInstance(requireContext()).showMediationDebugger()
        }

        binding.btnResetUpdateTime.setOnClickListener {
            getTestViewModel().resetUpdateTime()
        }

        // A purchased row consumes that purchase through the view model. The redeem-code row only
        // closes this screen.
        adapter.setOnItemClickListener(DebouncedClickListener<PurchaseAdapter.ConsumeItem>(300L) { _, _, position ->
            val item = adapter.getItem(position)
            if (item is PurchaseAdapter.ConsumeItem.PurchasedItem) {
                getTestViewModel().consumePurchase(item.purchase)
            } else if (item is PurchaseAdapter.ConsumeItem.RedeemCodeItem) {
                popFragment()
            }
        })

        // Observers are registered before loadingState is set to true and the queries start, so
        // the dialog appears for the first load and the first purchase results are delivered.
        getTestViewModel().loadingState.observe(this) { isLoading ->
            if (isLoading) {
                showLoadingDialog()
            } else {
                hideLoadingDialog()
            }
        }
        getTestViewModel().purchaseState.observe(this) { purchases ->
            updatePurchases(purchases)
        }
        getTestViewModel().loadingState.value = true
        getTestViewModel().querySubPurchaseAsync()
        getTestViewModel().queryRedeemCodeAsync()
    }

    /**
     * Inflated without a parent and not attached; the base fragment decides where the root view
     * goes.
     */
    override fun createBinding(inflater: LayoutInflater) = FragmentTestBinding.inflate(inflater,null, false)

    /**
     * Holds the most recent list given to updatePurchases. A null list is stored as empty.
     */
    private var purchases: List<com.android.billingclient.api.Purchase> = emptyList()

    private val purchaseAdapter = PurchaseAdapter(0)

    /**
     * Builds one row per purchase and appends the redeem-code row last when a redeem code is
     * active. For example, two purchases with an active code give three rows. With no rows, the
     * list is cleared at once and the empty label is shown on a later post. Otherwise both the
     * label change and the list submission are posted to the RecyclerView.
     */
    fun updatePurchases(list: List<com.android.billingclient.api.Purchase>?) {
        purchases = list ?: emptyList()
        val items = purchases.map { PurchaseAdapter.ConsumeItem.PurchasedItem(it) }.toMutableList<PurchaseAdapter.ConsumeItem>()
        if (SubscriptionManager.getInstance(getAppContext()).isRedeemCodeActive()) {
            items.add(PurchaseAdapter.ConsumeItem.RedeemCodeItem.REDEEM_CODE_ITEM)
        }
        if (items.isEmpty()) {
            purchaseAdapter.submitList(emptyList())
            binding.listPurchases.post { binding.tvEmptyPurchaseToken.visibility = View.VISIBLE }
        } else {
            binding.listPurchases.post {
                binding.tvEmptyPurchaseToken.visibility = View.GONE
                purchaseAdapter.submitList(items)
            }
        }
    }

    /**
     * Debug builds always show 3600s. Otherwise the stored flag chooses between 0s and 3600s.
     */
    fun updateFirebaseRefreshInterval() {
        val isIntervalZero = if (!DebugFlags.isDebug) {
            PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
                .getBoolean("key_firebase_fetch_interval_zero", false)
        } else {
            false
        }
        val interval: Long = if (isIntervalZero) {
            0
        } else {
            3600
        }
        binding.tvFirebaseRefreshInterval.text = "Firebase refresh interval: " + interval + "s"
    }

    /**
     * The when is used as a value, so it must cover every ExperimentGroup. Both control groups get
     * the same "Non-experiment user" label. The route switch is visible only for
     * FREE_TRIAL_CONTROL, and its checked state is 1 only when the stored override equals 1. Any
     * other stored value, including the default 0, shows it unchecked.
     */
    fun updateFreeTrialAbtestInfo() {
        binding.tvFreeTrialAbtestInfo.text =
            when (PermissionUtils.getExperimentGroup()) {
                PermissionUtils.ExperimentGroup.FREE_TRIAL_CONTROL -> {
                    "Non-experiment user"
                }

                PermissionUtils.ExperimentGroup.FREE_TRIAL_EXPERIMENT -> {
                    "New Pro experiment user"
                }

                PermissionUtils.ExperimentGroup.FREE_TRIAL_CONTROL_OLD -> {
                    "Old Pro experiment user"
                }

                PermissionUtils.ExperimentGroup.RENEW_EXPERIMENT -> {
                    "New retain experiment user"
                }

                PermissionUtils.ExperimentGroup.RENEW_EXPERIMENT_CONTROL -> {
                    "Non-experiment user"
                }
            }
        binding.freeTrialAbtestRouteSwitchButton.visibility =
            if (PermissionUtils.getExperimentGroup() == PermissionUtils.ExperimentGroup.FREE_TRIAL_CONTROL) {
                View.VISIBLE
            } else {
                View.GONE
            }
        // The flag brackets the programmatic isChecked change so the switch listener returns early
        // instead of calling setFreeTrialTypeInTest.
        isSettingFreeTrialChecked = true
        val prefs = PreferencesFactory.getInstance(AppApplication.appContext, "AppData")
        binding.freeTrialAbtestRouteSwitchButton.isChecked =
            prefs.getInt("key_free_trial_abtest_route_override", 0) == 1
        isSettingFreeTrialChecked = false
    }

    /**
     * Restarts the billing connection before the base class tears the fragment down.
     */
    override fun onDestroy() {
        BillingRepository.getInstance().startBillingConnection()
        super.onDestroy()
    }

    private fun popFragment() {
        FragmentNavigator.popFragment(hostActivity, TestModeFragment::class.java)
    }

    /**
     * The isAdded check stops a second show call on a dialog that is already attached when loading
     * turns true twice in a row.
     */
    private fun showLoadingDialog() {
        val dialog = popupAdapter ?: return
        if (!dialog.isAdded) dialog.show(childFragmentManager, "")
    }

    private fun hideLoadingDialog() {
        val dialog = popupAdapter ?: return
        if (dialog.isAdded) dialog.dismiss()
    }

    /**
     * Refreshes the experiment text and switch on every resume, so changes made on other screens
     * are shown when the user returns.
     */
    override fun onResume() {
        super.onResume()
        updateFreeTrialAbtestInfo()
    }
}
