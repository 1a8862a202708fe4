package app.purchase.ui

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.viewModels
import app.billing2.SubscriptionManager
import app.dialog4.FupFailureDialog
import app.dialog4.RetainFreeTrialDialog
import app.locale.PurchaseSource
import app.navigation.FragmentNavigator
import app.net.throttleClicks
import app.ui.base.BaseFragment
import app.ui.edit.ActionDispatcher8
import app.ui.edit.ActionHandler4
import app.ui.edit.DebouncedClickListener4
import app.ui.edit.DeferredTaskRunner
import app.ui.edit.FragmentActionListener
import app.ui.edit.NavigationClickListener2
import app.ui.edit.TaskResultHandler
import app.ui.edit.ViewStateHandler
import app.ui.view.hide
import app.ui.view.show
import app.viewmodel3.PageNavigationViewModel
import app.viewmodel3.ProViewModel
import com.alnolix.midaza.databinding.FragmentProFreeTrailBinding
import com.alnolix.midaza.utils.normal.PurchaseTracker

/**
 * Free-trial Pro page: the trial offer first (layoutFreeTrail), "show all plans" opens the plan
 * list (layoutUnpurchased), then the purchased or celebrate page. Purchases go through
 * ProViewModel's billing; Pro is read from SubscriptionManager only.
 */
class ProFreeTrailFragment : BaseFragment<FragmentProFreeTrailBinding>() {

    enum class PlanType { FREE_TRIAL, ALL_PLANS }

    enum class PageState { UNPURCHASED, PURCHASED, PURCHASE_CELEBRATE }

    val proViewModel by viewModels<ProViewModel>()

    /** The plans the store offers (yearly with or without trial, monthly, lifetime). */
    val purchaseTracker = PurchaseTracker()

    var selectedProductId = ""
    @JvmField internal var freeTrialState = FreeTrialState(false, false, false)
    var lifetimeSelected = false
    /** The trial switch has been set once for the yearly plan. */
    var autoSelectDone = false
    var planType = PlanType.FREE_TRIAL
    @set:JvmName("setFreeTrialDaysValue") var freeTrialDays = ""
    var errorDialog: FupFailureDialog? = null
    var retainDialog: RetainFreeTrialDialog? = null

    // Tilt of the picture gallery behind the offer; it is lifted by one card width.
    val rotation = -15f
    /** Width of a gallery card in pixels (143 dp once measured). */
    var cardWidthPx = 0f
    /** Screens denser than this get one more card per row (as on ProFragment). */
    val densityThreshold = 320
    @set:JvmName("setGalleryReadyValue") var galleryReady = false

    /** The page shown while the user is not Pro. */
    val defaultPageState: PageState
        get() = if (SubscriptionManager.getInstance(appContext).isPro) PageState.PURCHASED else PageState.UNPURCHASED

    override fun createBinding(inflater: LayoutInflater): FragmentProFreeTrailBinding =
        FragmentProFreeTrailBinding.inflate(inflater)

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.layoutToolbar.restorePurchases.setOnClickListener(SettingsActionClickListener(this))
        binding.layoutToolbar.midazaProHelp.setOnClickListener(NavigationClickListener2(this, 1))
        binding.layoutToolbar.btnBack.setOnClickListener { onBackPressed() }
        binding.layoutFreeTrail.btnShowAllPlans.setOnClickListener(ShowAllPlansClickListener(this))
        binding.layoutUnpurchased.purchaseItemRecommend.setOnClickListener(YearlyPurchaseClickListener(this))
        binding.layoutUnpurchased.purchaseItemA.setOnClickListener(DebouncedClickListener4(this, 1))
        binding.layoutUnpurchased.purchaseItemB.setOnClickListener(LifetimePlanClickListener(this))
        binding.layoutUnpurchased.purchaseItemTrail.setOnCheckedChangeListener(FreeTrialCheckedListener(this))
        binding.layoutPurchaseCelebrate.purchasedContinue.setOnClickListener { closePage() }
        // Clicks closer than 450 ms are dropped so billing is not launched twice.
        val trialLaunch = ViewStateHandler(this, 4)
        throttleClicks(450L, binding.layoutFreeTrail.btnFreeTrailLaunchBilling).subscribe { trialLaunch.invoke(it) }
        throttleClicks(450L, binding.layoutUnpurchased.btnLaunchBilling).subscribe(FragmentActionListener(this, 2))

        val priceHandler = ActionHandler4(this, 1)
        proViewModel.retainStatus.observe(viewLifecycleOwner) { priceHandler(it) }
        val galleryHandler = ActionDispatcher8(this, 2)
        proViewModel.trialStatus.observe(viewLifecycleOwner) { galleryHandler(it) }
        val resultHandler = TaskResultHandler(this, 2)
        proViewModel.subscribedStatus.observe(viewLifecycleOwner) { resultHandler(it) }

        // Once laid out, the gallery asks for as many cards per row as the screen needs.
        DeferredTaskRunner(this, 2).run()
        updatePageState(defaultPageState)
        proViewModel.prepare()
        proViewModel.subscribed = SubscriptionManager.getInstance(appContext).isPro
        proViewModel.loadPrices()
        proViewModel.refreshState()
        proViewModel.trackPageView()
    }

    fun setGalleryReady(ready: Boolean) {
        galleryReady = ready
    }

    /** Shows one of the pages; the unpurchased page shows the trial offer or the plan list. */
    fun updatePageState(state: PageState) {
        binding.layoutPurchased.root.hide()
        binding.layoutPurchaseCelebrate.root.hide()
        binding.layoutFreeTrail.root.hide()
        binding.layoutUnpurchased.root.hide()
        when (state) {
            PageState.PURCHASED -> binding.layoutPurchased.root.show()
            PageState.PURCHASE_CELEBRATE -> binding.layoutPurchaseCelebrate.root.show()
            PageState.UNPURCHASED -> showPlanLayout(planType)
        }
    }

    fun showPlanLayout(type: PlanType) {
        planType = type
        if (type == PlanType.ALL_PLANS) {
            binding.layoutFreeTrail.root.hide()
            binding.layoutUnpurchased.root.show()
            refreshPurchaseUi()
        } else {
            binding.layoutUnpurchased.root.hide()
            binding.layoutFreeTrail.root.show()
        }
    }

    /** A trial is offered (prices loaded): the trial page comes first. */
    fun updateFreeTrialUi(show: Boolean) {
        showPlanLayout(if (show) PlanType.FREE_TRIAL else PlanType.ALL_PLANS)
    }

    fun setFreeTrialDays(days: String) {
        freeTrialDays = days
        refreshTrialViews()
    }

    /** The terms line under both offers. */
    fun setPriceDescription(text: CharSequence) {
        binding.layoutFreeTrail.tvProSubscriptionDetails.text = text
        binding.layoutUnpurchased.tvProSubscriptionDetails.text = text
    }

    fun setTrialChecked(checked: Boolean) {
        autoSelectDone = true
        freeTrialState = freeTrialState.withUsingFreeTrial(checked)
        binding.layoutUnpurchased.purchaseItemTrail.setChecked(checked)
    }

    /** The trial switch shows for the yearly plan while a trial is offered. */
    fun refreshTrialViews() {
        updateFreeTrialVisibility(freeTrialState.hasFreeTrial && !lifetimeSelected)
        val offer = purchaseTracker.findPurchase("midaza.bodyeditor.yearly", true)
        binding.layoutUnpurchased.purchaseItemTrailDesc.text = offer?.getDisplayFreeTryDays(requireContext()) ?: freeTrialDays
    }

    fun updateFreeTrialVisibility(visible: Boolean) {
        if (visible) binding.layoutUnpurchased.purchaseItemTrailContainer.show()
        else binding.layoutUnpurchased.purchaseItemTrailContainer.hide()
    }

    /** The yearly plan with its trial becomes the selected offer. */
    fun bindFreeTrialPurchase() {
        binding.layoutUnpurchased.purchaseItemRecommend.setPurchaseItemInfo(
            purchaseTracker.findPurchase("midaza.bodyeditor.yearly", true)
        )
    }

    /** Binds the three plans and marks the selected one. */
    fun refreshPurchaseUi() {
        if (!purchaseTracker.hasYearlyOffer()) return
        val plans = binding.layoutUnpurchased
        plans.purchaseItemRecommend.setPurchaseItemInfo(
            purchaseTracker.findPurchase("midaza.bodyeditor.yearly", freeTrialState.usingFreeTrial)
        )
        plans.purchaseItemRecommend.applySelection(selectedProductId == "midaza.bodyeditor.yearly")
        plans.purchaseItemA.setPurchaseItemInfo(purchaseTracker.findPurchase("midaza.bodyeditor.monthly", false))
        plans.purchaseItemA.applySelection(selectedProductId == "midaza.bodyeditor.monthly")
        plans.purchaseItemB.setPurchaseItemInfo(purchaseTracker.findPurchase("midaza.bodyeditor.lifetime", false))
        plans.purchaseItemB.applySelection(selectedProductId == "midaza.bodyeditor.lifetime")
        refreshTrialViews()
    }

    /** Buys the selected plan, with the trial when it is in use. */
    fun launchBilling() {
        val trial = freeTrialState.usingFreeTrial && selectedProductId == "midaza.bodyeditor.yearly"
        val item = purchaseTracker.findPurchase(selectedProductId, trial) ?: return
        proViewModel.startPurchase(hostActivity, item)
        proViewModel.setPurchaseFlowActive(true)
    }

    /** Back to the yearly plan, the default selection. */
    fun resetState() {
        lifetimeSelected = false
        selectedProductId = "midaza.bodyeditor.yearly"
    }

    fun startPurchase(source: PurchaseSource) {
        freeTrialState = freeTrialState.withUsingFreeTrial(source == PurchaseSource.FREE_TRIAL)
        launchBilling()
    }

    fun onPurchaseSuccess() {
        val trial = freeTrialState.usingFreeTrial && selectedProductId == "midaza.bodyeditor.yearly"
        proViewModel.onPurchaseSuccess(purchaseTracker.findPurchase(selectedProductId, trial), trial)
    }

    /** The retain offer: the yearly plan with its trial. */
    fun showProDialog() {
        val dialog = retainDialog ?: RetainFreeTrialDialog().also { retainDialog = it }
        dialog.callback = this
        purchaseTracker.findPurchase("midaza.bodyeditor.yearly", true)?.let {
            val args = Bundle()
            args.putString("Key_Retain_Start_desc", it.getDisplayFreeTryThen(requireContext()))
            dialog.arguments = args
        }
        dialog.show(childFragmentManager, "")
    }

    fun hideDialog() {
        retainDialog?.dismiss()
    }

    /** Retain dialog: start the trial. */
    fun onContinue() {
        hideDialog()
        selectedProductId = "midaza.bodyeditor.yearly"
        startPurchase(PurchaseSource.FREE_TRIAL)
    }

    /** Retain dialog: leave the page. */
    fun onCancel() {
        hideDialog()
        closePage()
    }

    /** Back offers the trial once more while it is available, then leaves. */
    override fun onBackPressed(): Boolean {
        if (!SubscriptionManager.getInstance(appContext).isPro &&
            PageNavigationViewModel.shouldShowFreeTrial() && freeTrialState.retainFreeTrialAvailable
        ) {
            showProDialog()
            PageNavigationViewModel.switchFreeTrialFlag()
        } else {
            closePage()
        }
        return true
    }

    fun closePage() {
        FragmentNavigator.popFragment(hostActivity, ProFreeTrailFragment::class.java)
    }
}
