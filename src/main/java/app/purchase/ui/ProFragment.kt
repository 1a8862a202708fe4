/*
 * Builds and drives the Pro purchase screen. It shows one of three layouts (unpurchased plan
 * picker, subscribed, purchase celebration), fills the plan items from a PurchaseTracker and makes
 * the terms and privacy text clickable. Taps and observed ProViewModel LiveData are handed to
 * small handler objects that call back into the public methods here. On back, showRetainDialog may
 * offer a free-trial retain dialog before leaving. Where navigateAfterPro goes depends on the
 * source string saved in ProFromState during setupViews. Both dialog paths start the yearly
 * purchase through proViewModel.startPurchase.
 */
package app.purchase.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentProBinding
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.alnolix.midaza.utils.RequestCounter
import com.alnolix.midaza.utils.normal.PurchaseTracker
import com.alnolix.midaza.widget.PurchaseItemView
import com.alnolix.midaza.widget.switchbutton.SwitchButton
import com.google.android.play.core.integrity.PageViewLogger
import com.smarx.notchlib.INotchScreen
import com.smarx.notchlib.NotchLayoutUtils
import analytics.EventLogger
import app.analytics2.AdjustEventTracker
import app.billing2.SharedPrefsWriter
import app.billing2.SubscriptionManager
import app.coordinator.ThrottledDispatchClick
import app.dialog4.BaseDialog
import app.dialog4.FupFailureDialog
import app.dialog4.RetainDialog
import app.dialog4.RetainPromptDialog
import app.events.model.ProRefreshEvent
import app.locale.ProFromState
import app.navigation.FragmentNavigator
import app.net.throttleClicks
import app.ui.ClickHandler
import app.ui.base.BaseFragment
import app.ui.edit.ProFragmentAction
import app.ui.edit.ClickDispatcher3
import app.ui.edit.ViewClickListener
import app.ui.edit.ActionCallback6
import app.ui.edit.SliderOrClickHandler
import app.ui.edit.BindingActionHandler
import app.ui.view.DimensionUtils
import app.ui.view.hide
import app.ui.view.show
import app.util2.PrefsHelper
import app.viewmodel3.PageNavigationViewModel
import app.viewmodel3.ProViewModel
import app.viewmodel3.ProViewModel.ProEntry
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import java.util.concurrent.TimeUnit

/**
 * Also acts as the RetainDialog callback through BaseDialog.ActionListener: onPositive starts the
 * yearly trial purchase and onNegative leaves the page.
 */
class ProFragment : BaseFragment<FragmentProBinding>(), BaseDialog.ActionListener {
    val rotationAngle = -15f
    var scaleFactor = .0f
    /**
     * Read from the arguments in setupViews; it picks the ProEntry given to the view model and
     * which retain dialog showRetainDialog may show.
     */
    var entryType: CropView.EntryType = CropView.EntryType.REGULAR

    val maxWidthDp = 320

    /**
     * Holds the plan offers that bindPurchaseItems and both retain paths look up by product id
     * through findPurchase.
     */
    val purchaseManager: PurchaseTracker = PurchaseTracker()

    /**
     * Product id of the current selection, compared against the three plan ids in
     * bindPurchaseItems to mark one item selected.
     */
    var selectedProductId: String = ""
    var trailSelected: Boolean = false
    var trialAvailable = true
    /**
     * Gates both retain dialogs in showRetainDialog and the purchase paths in onPositive and
     * dialogListener.onStartTrial; while false those paths only navigate away or do nothing.
     */
    var retainEnabled = false

    /**
     * Kept so code outside setupViews can reach the billing button pulse; setupViews builds it but
     * does not start it.
     */
    var billingAnimator: AnimatorSet? = null
    var retainDialog: RetainDialog? = null

    /**
     * Set only when RetainPromptDialog.showIfNotShown reports the dialog was shown, so the dismiss
     * calls elsewhere act only on a dialog that was really displayed.
     */
    var freeTrialDialog: RetainPromptDialog? = null
    var extraDialog: FupFailureDialog? = null
    /**
     * Scoped to the activity, so this instance is shared with other fragments; navigateByProSource
     * uses it for the default and Face_IntroVideo routes.
     */
    val legacyViewModel: PageNavigationViewModel by activityViewModels(factoryProducer = null)

    override fun createBinding(inflater: LayoutInflater): FragmentProBinding {
        return FragmentProBinding.inflate(inflater, null, false)
    }

    /**
     * Non-null view binding; reading it before createBinding has run or after the base class
     * clears binding throws.
     */
    private val pb: FragmentProBinding get() = binding!! as FragmentProBinding

    companion object Marker

    override fun onNotchInfo(notchInfo: INotchScreen.NotchScreenInfo) {
        NotchLayoutUtils.applyNotchMargin(pb.layoutToolbar.root, notchInfo)
    }

    val proViewModel: ProViewModel by viewModels()
    override fun setupViews(savedInstanceState: Bundle?) {

        // Entry type comes from the fragment arguments.
        entryType = CropView.parseEntryType(arguments)

        // The mapping uses the enum ordinal, so reordering CropView.EntryType changes the result:
        // ordinal 2 gives FREE_TRIAL_OLD_PAGE, 3 gives FREE_TRIAL_NEW_RETAIN, and every other
        // value gives REGULAR_PRO.
        val entry = when (entryType.ordinal) {
            2 -> ProEntry.FREE_TRIAL_OLD_PAGE
            3 -> ProEntry.FREE_TRIAL_NEW_RETAIN
            else -> ProEntry.REGULAR_PRO
        }

        proViewModel.entryKind = entry

        // Create shrink animator
        val shrinkX = ObjectAnimator.ofFloat(pb.layoutUnpurchased.btnLaunchBilling, "scaleX", 1f, 0.9f)
        val shrinkY = ObjectAnimator.ofFloat(pb.layoutUnpurchased.btnLaunchBilling, "scaleY", 1f, 0.9f)
        shrinkX.duration = 300
        shrinkY.duration = 300
        
        // Create bounce animator
        val bounceX = ObjectAnimator.ofFloat(pb.layoutUnpurchased.btnLaunchBilling, "scaleX", 0.9f, 1.05f, 0.94f, 1.03f, 0.97f, 1.01f, 0.99f, 1f)
        val bounceY = ObjectAnimator.ofFloat(pb.layoutUnpurchased.btnLaunchBilling, "scaleY", 0.9f, 1.05f, 0.94f, 1.03f, 0.97f, 1.01f, 0.99f, 1f)
        bounceX.duration = 1500
        bounceY.duration = 1500
        
        // Timeline once started: a 2000 ms delay, then a 300 ms shrink to 0.9, then a 1500 ms
        // bounce that settles back at 1.0, about 3800 ms in all. The bounce is tied to shrinkX
        // ending, so it cannot overlap the shrink.
        val animatorSet = AnimatorSet().apply {
            play(shrinkX).with(shrinkY)
            play(bounceX).with(bounceY).after(shrinkX)
            startDelay = 2000
            addListener(ProFragmentAnimatorListener(this@ProFragment))
        }
        
        // Store animator reference
        billingAnimator = animatorSet

        val lottieView = pb.layoutPurchaseCelebrate.lottiePurchaseCelebrate
        try {

            // 先隐藏，防止闪一下动画
            lottieView.hide()

            lottieView.imageAssetsFolder = "anim_res/"              // 资源文件路径
            lottieView.setAnimation("anim_json/animation_purchase_celebrate.json") // 动画描述文件
            lottieView.repeatCount = 0                             // 设置动画重复周期
            // The view becomes visible only when playback starts and hides again at the end. A
            // cancel does not change visibility, so a cancelled run leaves the view as it was.
            lottieView.addAnimatorListener(object : Animator.AnimatorListener {

                override fun onAnimationStart(animation: Animator) {
                    lottieView.show()
                }

                override fun onAnimationEnd(animation: Animator) {

                    lottieView.hide()
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationRepeat(animation: Animator) {
                }
            })

        } catch (e: Exception) {
        }

        val trialContainer: ConstraintLayout = pb.layoutUnpurchased.purchaseItemTrailContainer
        val trialSwitch: SwitchButton = pb.layoutUnpurchased.purchaseItemTrail
        val trialDesc: TextView = pb.layoutUnpurchased.purchaseItemTrailDesc

        // Hide until content ready
        trialContainer.hide()
        // The description is cleared while hidden; bindPurchaseItems fills it with the trial days
        // when the switch is shown.
        trialDesc.text = ""

        // The first entry matches the unchecked state and the second the checked state.
        // ColorStateList uses the first matching state set, so each color array must keep this
        // order.
        val states = arrayOf(
            intArrayOf(-android.R.attr.state_checked),
            intArrayOf(android.R.attr.state_checked)
        )
        val thumbColors = intArrayOf(
            Color.WHITE,
            Color.WHITE
        )
        val trackColors = intArrayOf(
            Color.parseColor("#F0F0F0"),
            Color.parseColor("#FF746C")
        )
        val thumbList = ColorStateList(states, thumbColors)
        val trackList = ColorStateList(states, trackColors)

        trialSwitch.setThumbColor(thumbList)
        trialSwitch.setBackColor(trackList)

        // The same prefix is used for the unpurchased terms text (in setupSubscriptionTerms) and
        // for the purchased and celebration texts built below.
        val subscriptionPrefix = getString(R.string.subscription_terms_default)
        // 使用辅助方法设置订阅条款
        setupSubscriptionTerms(subscriptionPrefix)


        val termsText = getString(R.string.about_item_terms_of_use)
        val privacyText = getString(R.string.about_item_privacy_policy)
        // The trailing space sits after the privacy text, so the EXCLUSIVE_INCLUSIVE end of the
        // color and bold spans has a character after the link.
        val fullText = "$subscriptionPrefix $termsText | $privacyText "


        // 创建 SpannableStringBuilder 用于处理复杂样式
        val spannableTerms = SpannableStringBuilder(fullText)

        // 设置普通样式
        val normalColorSpan = ForegroundColorSpan(Color.parseColor("#FFF9A4"))
        val boldSpan = StyleSpan(Typeface.BOLD)
        val largerTextSpan = RelativeSizeSpan(1.1f) // 稍微放大文字

        // 使用函数查找字符串位置，而不是硬编码
        val termsStart = fullText.indexOf(termsText)
        val termsEnd = termsStart + termsText.length
        spannableTerms.setSpan(
            ProFragmentLinkSpanA(this),
            termsStart,
            termsEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val privacyStart = fullText.indexOf(privacyText)
        val privacyEnd = privacyStart + privacyText.length
        spannableTerms.setSpan(
            ProFragmentLinkSpanB(this),
            privacyStart,
            privacyEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 设置链接部分的样式 - 从termsStart到privacyEnd的所有文本都是链接样式
        spannableTerms.setSpan(
            normalColorSpan,
            termsStart,
            privacyEnd,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // Color, bold and size span the whole run from termsStart to privacyEnd, so the " | "
        // separator gets the link styling too but is not clickable.
        spannableTerms.setSpan(
            boldSpan,
            termsStart,
            privacyEnd,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
        )
        spannableTerms.setSpan(
            largerTextSpan,
            termsStart,
            privacyEnd,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 设置 TextView 的相关属性
        pb.layoutPurchased.tvProSubscriptionDetails.text = spannableTerms
        // ClickableSpan taps are delivered only when the TextView has LinkMovementMethod; without
        // it the link spans are drawn but do nothing.
        pb.layoutPurchased.tvProSubscriptionDetails.movementMethod = LinkMovementMethod.getInstance()
        pb.layoutPurchaseCelebrate.tvProSubscriptionDetails.text = spannableTerms
        pb.layoutPurchaseCelebrate.tvProSubscriptionDetails.movementMethod = LinkMovementMethod.getInstance()


        // When isLargeScreen is false, the line and crown artwork in both purchased layouts is
        // mirrored horizontally.
        if(!isLargeScreen){
            pb.layoutPurchaseCelebrate.purchaseBgLine.rotationY = 180f
            pb.layoutPurchaseCelebrate.purchaseBgCrown.rotationY = 180f

            pb.layoutPurchased.purchaseBgLine.rotationY = 180f
            pb.layoutPurchased.purchaseBgCrown.rotationY = 180f
        }
        // The initial layout is picked from the current subscription state; subscribedStatus
        // observed below can switch it later.
        if (SubscriptionManager.getInstance(appContext).isPro) {
            showSubscribedLayout()
        } else {
            showUnpurchasedLayout()
        }
        // Button widths are sized for the current display here; onConfigurationChanged redoes this
        // later from the new configuration.
        adjustButtonWidths(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)

        pb.layoutToolbar.btnBack.setOnClickListener(ThrottledDispatchClick(this@ProFragment,1))

        // Each tap is sent to a handler object that holds this fragment. The numeric second
        // arguments are passed through to those handlers unchanged.
        pb.layoutUnpurchased.purchaseItemRecommend.setOnClickListener(YearlyPlanClickListener(this))
        pb.layoutUnpurchased.purchaseItemA.setOnClickListener(ClickDispatcher3(this@ProFragment,3))
        pb.layoutUnpurchased.purchaseItemB.setOnClickListener(ViewClickListener(this@ProFragment,1))
        pb.layoutUnpurchased.purchaseItemTrail.setOnCheckedChangeListener(YearlyPlanCheckedListener(this@ProFragment))
        pb.layoutToolbar.restorePurchases.setOnClickListener(EditorActionClickListener(this)
        )

        // Taps on the billing button closer together than 450 ms are throttled before they reach
        // the handler, which limits repeated purchase launches from quick taps.
        throttleClicks(
            450L,
            pb.layoutUnpurchased.btnLaunchBilling
        ).subscribe(SliderOrClickHandler(this@ProFragment,1))

        pb.layoutPurchaseCelebrate.purchasedContinue.setOnClickListener(ClickHandler(this@ProFragment,1))

        pb.layoutToolbar.midazaProHelp.setOnClickListener(GuideOpenClickListener(this))

        PageViewLogger.logPageView(appContext, "pro_page_legacy")
        proViewModel.prepare()
        RequestCounter.getInstance().show()
        ProFromState.proFrom = ""
        ProFromState.isRetainPurchase = false
        ProFromState.retainFrom = "Retain_Prompt"

        // The source passed in by the caller is stored in ProFromState so navigateAfterPro can
        // route back from it after the page closes.
        val proFrom = arguments?.getString("Key_Pro_From") ?: ""

        ProFromState.proFrom = proFrom
        ProFromState.isRetainPurchase = false
        ProFromState.retainFrom = "Retain_Prompt"
        // Source analytics are sent only when a source was given; an empty string logs nothing.
        if(proFrom.isNotEmpty()) {
            EventLogger.logContent(AppApplication.appContext, "Pro_Page_From", proFrom)
            AdjustEventTracker.trackAdjustEvent("ADJUST_EVENT_TOKEN")
        }

        // trialStatus is tied to the view lifecycle, while retainStatus and subscribedStatus use
        // the fragment itself as lifecycle owner.
        proViewModel.trialStatus.observe(viewLifecycleOwner, ActionCallback6(this@ProFragment,2)::invoke)
        proViewModel.retainStatus.observe(this@ProFragment, BindingActionHandler(this@ProFragment,3))

        proViewModel.subscribedStatus.observe(this@ProFragment, ProFragmentAction(2, this@ProFragment))

        // post runs after the gallery view has been attached and laid out, and then reads the Pro
        // flag again.
        pb.layoutGallery.post { onLayoutGalleryReady() }
        // The subscribed flag is set before prices load and the state refreshes, so those calls
        // see the current subscription state.
        proViewModel.subscribed = SubscriptionManager.getInstance(appContext).isPro
        proViewModel.loadPrices()
        proViewModel.pager.reset()
        proViewModel.refreshState()
        proViewModel.trackPageView()
    }

    /**
     * Re-reads the subscription state once the gallery layout is ready, so the view model picks up
     * a change made after setupViews read it.
     */
    private fun onLayoutGalleryReady() {
        proViewModel.subscribed = SubscriptionManager.getInstance(appContext).isPro
    }

    /**
     * Fills the yearly, monthly and lifetime items from k1 and marks as selected the one whose
     * product id equals type. It also shows or hides the trial switch row and sets the switch to
     * isTrialSelected.
     */
    fun bindPurchaseItems(
        k1: PurchaseTracker,
        type: String,
        isTrialAvailable: Boolean,
        isTrialSelected: Boolean
    ) {
        // Nothing is bound until the tracker has a yearly offer, so items keep their previous
        // content before prices arrive.
        if (k1.hasYearlyOffer()) {
            val recommendView: PurchaseItemView = pb.layoutUnpurchased.purchaseItemRecommend
            recommendView.setPurchaseItemInfo(k1.findPurchase("midaza.bodyeditor.yearly", true))
            recommendView.applySelection(type == "midaza.bodyeditor.yearly")

            val containerA: PurchaseItemView = pb.layoutUnpurchased.purchaseItemA
            containerA.setPurchaseItemInfo(k1.findPurchase("midaza.bodyeditor.monthly", false))
            containerA.applySelection(type == "midaza.bodyeditor.monthly")

            val containerB: PurchaseItemView = pb.layoutUnpurchased.purchaseItemB
            containerB.setPurchaseItemInfo(k1.findPurchase("midaza.bodyeditor.lifetime", false))
            containerB.applySelection(type == "midaza.bodyeditor.lifetime")

            // The trial text comes from the yearly offer looked up with isTrialAvailable, while
            // the recommend item above always uses the trial variant.
            val offer = k1.findPurchase("midaza.bodyeditor.yearly", isTrialAvailable)
            val trialDays = offer?.getDisplayFreeTryDays(requireContext()) ?: ""
            // The switch row appears only when a trial is available, the offer yields a non-empty
            // days string and the user is not on the primary plan. For example, available with "3
            // days" but on the primary plan keeps it hidden.
            val shouldShowSwitch = isTrialAvailable && trialDays.isNotEmpty() && !SubscriptionManager.getInstance(context).isPrimaryPlan
            if (shouldShowSwitch) {
                val trialContainer: ConstraintLayout = pb.layoutUnpurchased.purchaseItemTrailContainer
                trialContainer.show()

                val trialSwitch: SwitchButton = pb.layoutUnpurchased.purchaseItemTrail
                trialSwitch.setChecked(isTrialSelected)
                pb.layoutUnpurchased.purchaseItemTrailDesc.text = trialDays

            } else {
                // Even while hidden, the switch state is set so trailSelected and the switch stay
                // in agreement.
                pb.layoutUnpurchased.purchaseItemTrailContainer.hide()

                pb.layoutUnpurchased.purchaseItemTrail.setChecked(isTrialSelected)
            }

        }
    }

    /**
     * While a WebViewFragment or HelpFragment child is showing, back goes to the base class so
     * that child can close. Otherwise the retain flow runs. Both branches report the back press as
     * handled.
     */
    override fun onBackPressed(): Boolean {
        if (FragmentNavigator.findFragment(
                childFragmentManager,
                WebViewFragment::class.java
            ) == null && FragmentNavigator.findFragment(childFragmentManager, HelpFragment::class.java) == null
        ) {
            showRetainDialog()
            return true
        } else {
            super.onBackPressed()
            return true
        }
    }

    /**
     * Only one of the three layouts is visible at a time; this shows the subscribed one.
     */
    fun showSubscribedLayout() {
        pb.layoutUnpurchased.rootView.hide()
        pb.layoutPurchaseCelebrate.rootView.hide()
        pb.layoutPurchased.rootView.show()
        pb.layoutPurchased.tvProSubscriptionDetails.movementMethod = LinkMovementMethod.getInstance()

    }

    /**
     * Shows the plan picker and hides both purchased layouts.
     */
    fun showUnpurchasedLayout() {

        pb.layoutPurchaseCelebrate.rootView.hide()
        pb.layoutPurchased.rootView.hide()
        pb.layoutUnpurchased.rootView.show()

        pb.layoutUnpurchased.tvProSubscriptionDetails.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Leaves the page according to the source recorded in ProFromState during setupViews.
     */
    fun navigateAfterPro() {
        val proSource = proViewModel
        navigateByProSource(ProFromState.proFrom)
    }

    /**
     * HomeCrown, SecondStartup and Settings pop this fragment from the host activity. RemoveAds,
     * RemoveMidazaPro, HairProcessingPro, Cartoon_Remove_Watermark and FirstSave remove it through
     * the parent fragment manager. Face_IntroVideo and any other source, including an empty one,
     * go through legacyViewModel.navigateTo.
     */
    fun navigateByProSource(showPageSource: String) {
        when (showPageSource) {
            "HomeCrown", "SecondStartup",
            "Settings" -> FragmentNavigator.popFragment(hostActivity, ProFragment::class.java)
            "Face_IntroVideo" -> {
                legacyViewModel.navigateTo(ProFragment::class.java as Class<Any?>)
            }
            "RemoveAds",
            "RemoveMidazaPro",
            "HairProcessingPro",
            "Cartoon_Remove_Watermark",
            "FirstSave" -> {
                FragmentNavigator.removeFragment(parentFragmentManager, ProFragment::class.java)
            }
            else -> legacyViewModel.navigateTo(ProFragment::class.java as Class<Any?>)
        }
    }

    /**
     * RetainDialog accept: selects the yearly plan with trial, rebinds the items, marks the
     * purchase as coming from the retain prompt, closes the dialog and starts billing if the
     * yearly trial offer exists. When retainEnabled is false nothing happens.
     */
    override fun onPositive() {
        if (retainEnabled) {
            PageNavigationViewModel.switchFreeTrialFlag()
            // Uses setChecked, so the switch's checked listener is notified.
            // dialogListener.onStartTrial uses setCheckedNoEvent instead.
            pb.layoutUnpurchased.purchaseItemTrail.setChecked(true)
            trailSelected = true
            selectedProductId = "midaza.bodyeditor.yearly"
            val trialToPass = trialAvailable
            val k1 = purchaseManager

            bindPurchaseItems(k1, selectedProductId, trialToPass, trailSelected)
            ProFromState.isRetainPurchase = true
            ProFromState.retainFrom = "Retain_Prompt"

            EventLogger.logContent(AppApplication.appContext, "Pro_Page_From", "Retain_Prompt")
            AdjustEventTracker.trackAdjustEvent("ADJUST_EVENT_TOKEN")
            retainDialog?.dismiss()
            // With no matching offer the dialog is still dismissed and logging has run, but no
            // purchase starts.
            val offerPlan = k1.findPurchase(selectedProductId, trailSelected)
            offerPlan?.let { about ->
                proViewModel.startPurchase(hostActivity, about)
                proViewModel.setPurchaseFlowActive(true)
            }
        }
    }

    /**
     * RetainDialog decline closes the dialog and leaves the page.
     */
    override fun onNegative() {
        retainDialog?.dismiss()
        navigateAfterPro()
    }

    /**
     * Runs on back. It shows at most one retain dialog and otherwise navigates away; every path
     * either shows a dialog or calls navigateAfterPro.
     */
    fun showRetainDialog() {

        // The new-style prompt needs the new-retain entry, a normal navigation state,
        // retainEnabled, no Pro or primary plan, and the shown flag not yet set in prefs. Once
        // this branch is entered, the page is never handed to the old RetainDialog branch below.
        if (entryType == CropView.EntryType.FREE_TRIAL_NEW_RETAIN && PageNavigationViewModel.isNormalState() && retainEnabled && !SubscriptionManager.getInstance(appContext).isPro && !SubscriptionManager.getInstance(appContext).isPrimaryPlan && !PrefsHelper.readPrefBoolean(AppApplication.appContext!!, "AppData", "getInstance(...)", "key_free_trial_new_retain_shown", false)) {
            val k1: PurchaseTracker = purchaseManager
            val offer = k1.findPurchase("midaza.bodyeditor.yearly", true)

            if (offer != null && !offer.priceInfo.freeTryTime.isBlank()) {
                // A trial time that is not an integer, such as "3d", leaves the page instead of
                // showing the prompt.
                val freeTrialDays = offer.priceInfo.freeTryTime.toIntOrNull() ?: run {
                    navigateAfterPro()
                    return
                }
                val daysText = offer.priceInfo.freeTryTime
                val currencySymbol = offer.getCurrencySymbol()
                val planPrice = offer.getPrice()
                // freeTrialDays picks the plural form and is also the first format argument,
                // followed by the plan price; for example 3 and "9.99" fill the plural form used
                // for quantity 3.
                val startDescription = resources.getQuantityString(R.plurals.free_trial_new_retain_price, freeTrialDays, freeTrialDays, planPrice)

                val dialog = RetainPromptDialog()
                val args = Bundle()
                args.putString("arg_free_trial_new_retain_days", daysText)
                args.putString("arg_free_trial_new_retain_currency_symbol", currencySymbol)
                args.putString("arg_free_trial_new_retain_start_desc", startDescription)
                dialog.arguments = args
                dialog.listener = dialogListener
                // The shown flag is saved only when this call shows the dialog, so the new-style
                // prompt appears at most once per install while the prefs last.
                val shown:Boolean = dialog.showIfNotShown(childFragmentManager, "FreeTrialNewRetainDialog")
                if(shown) {

                    freeTrialDialog = dialog
                    SharedPrefsWriter.savePreferenceBoolean(AppApplication.appContext!!, "AppData", "getInstance(...)", "key_free_trial_new_retain_shown", true)
                }
            } else {
                navigateAfterPro()
            }
            return
        }
        val k1: PurchaseTracker = purchaseManager
        // Old-style retain: used for every entry except the new-retain one, when
        // PageNavigationViewModel allows a free trial and retainEnabled is set.
        if (entryType != CropView.EntryType.FREE_TRIAL_NEW_RETAIN && PageNavigationViewModel.shouldShowFreeTrial() && retainEnabled) {
            // The dialog is created once and reused; callback = this routes its buttons to
            // onPositive and onNegative.
            if (retainDialog == null) {
                retainDialog = RetainDialog()
                retainDialog!!.callback = this
            }
            // set text
            val item = k1.findPurchase("midaza.bodyeditor.yearly", true)
            item?.let { about ->
                val bundle = Bundle()
                bundle.putString("Key_Retain_Start_desc", about.getDisplayFreeTryThen(requireContext()))
                retainDialog?.arguments = bundle
            }
            retainDialog?.show(childFragmentManager, "")
            // The free-trial flag is switched right after showing, so shouldShowFreeTrial can
            // answer differently on the next back press.
            PageNavigationViewModel.switchFreeTrialFlag()
        } else {
            navigateAfterPro()
        }
    }


    /**
     * Builds the same terms and privacy text as setupViews, but with grey link styling and its own
     * link spans, for the unpurchased layout only.
     */
    fun setupSubscriptionTerms(subscriptionPrefix: String) {
        val termsText = getString(R.string.about_item_terms_of_use)
        val privacyText = getString(R.string.about_item_privacy_policy)
        val fullText = "$subscriptionPrefix $termsText | $privacyText "

        // 创建 SpannableStringBuilder 用于处理复杂样式
        val spannableTerms = SpannableStringBuilder(fullText)

        // 设置普通样式
        val greyColorSpan = ForegroundColorSpan(Color.parseColor("#999999"))
        val boldSpan = StyleSpan(Typeface.BOLD)
        val largerTextSpan = RelativeSizeSpan(1.1f) // 稍微放大文字

        // 设置链接点击事件和样式
        val termsClickableSpan = ProFragmentLinkSpanD(this)
        val privacyClickableSpan = ProFragmentLinkSpanC(this)

        // 使用函数查找字符串位置，而不是硬编码
        val termsStart = fullText.indexOf(termsText)
        spannableTerms.setSpan(
            termsClickableSpan,
            termsStart,
            termsStart + termsText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val privacyStart = fullText.indexOf(privacyText)
        spannableTerms.setSpan(
            privacyClickableSpan,
            privacyStart,
            privacyStart + privacyText.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 设置链接部分的样式
        spannableTerms.setSpan(greyColorSpan, termsStart, privacyStart + privacyText.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableTerms.setSpan(boldSpan, termsStart, privacyStart + privacyText.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        spannableTerms.setSpan(largerTextSpan, termsStart, privacyStart + privacyText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 设置 TextView 的相关属性
        pb.layoutUnpurchased.tvProSubscriptionDetails.text = spannableTerms
        pb.layoutUnpurchased.tvProSubscriptionDetails.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Sizes the two main buttons as a percent of parent width. At 9:16 or narrower the percent
     * stays 0.74. Wider screens shrink it in proportion: 1080x1620 gives aspect 0.667, divided by
     * 0.5625 is 1.185, so the percent is 0.74/1.185 ≈ 0.62.
     */
    fun adjustButtonWidths(i1: Int, i2: Int) {
        val deviceWidth = i1
        val deviceHeight = i2
        val aspectRatio = deviceWidth.toFloat() / deviceHeight.toFloat()

        val basePercent = 0.74f
        // Narrow the buttons only when the screen is not narrower than 9:16
        val targetAspectRatio = 9f / 16f  // 0.5625, width:height

        var adjustedPercent = basePercent
        if (!(aspectRatio < targetAspectRatio)) {
            // Calculate how much it differs from 9:16
            adjustedPercent = basePercent / (aspectRatio / targetAspectRatio)
        }

        // 获取并更新 btnLaunchBilling
        val params1 =
            pb.layoutUnpurchased.btnLaunchBilling.layoutParams as ConstraintLayout.LayoutParams
        // Width 0 is the match-constraints size, which lets matchConstraintPercentWidth set the
        // width. Assigning layoutParams back requests a new layout.
        params1.width = 0
        params1.matchConstraintPercentWidth = adjustedPercent
        pb.layoutUnpurchased.btnLaunchBilling.layoutParams = params1

        // 获取并更新 purchasedContinue
        val params2 =
            pb.layoutPurchaseCelebrate.purchasedContinue.layoutParams as ConstraintLayout.LayoutParams
        params2.width = 0
        params2.matchConstraintPercentWidth = adjustedPercent
        pb.layoutPurchaseCelebrate.purchasedContinue.layoutParams = params2
    }

    /**
     * The new configuration reports the screen in dp; it is turned into pixels so
     * adjustButtonWidths gets the same units as the display-metrics call in setupViews.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // 获取屏幕宽度(dp)并转换为像素
        val screenWidthDp = newConfig.screenWidthDp
        val screenHeightDp = newConfig.screenHeightDp

        val widthPx = DimensionUtils.dpToPixels(screenWidthDp)
        val heightPx = DimensionUtils.dpToPixels(screenHeightDp)

        adjustButtonWidths(widthPx.toInt(), heightPx.toInt())
    }

    /**
     * Both dialogs are dismissed and their references cleared before the view goes away. The
     * RequestCounter refresh here pairs with the show() call in setupViews.
     */
    override fun onDestroyView() {
        freeTrialDialog?.dismiss()
        freeTrialDialog = null
        retainDialog?.dismiss()
        retainDialog = null
        super.onDestroyView()
        RequestCounter.getInstance().refresh()
    }

    /**
     * Opens the privacy page as a child WebViewFragment with pageCode 0. Its presence makes
     * onBackPressed defer to the base class.
     */
    fun openPrivacyPolicy(){
        val args = Bundle().apply {
            putInt("pageCode", 0)
            putString("pageTitle", getString(R.string.about_item_privacy_policy))
        }

        FragmentNavigator.addFragment(
            this,
            WebViewFragment::class.java,
            R.id.fragment_container,
            R.anim.slide_bottom_in,
            R.anim.slide_bottom_out,
            R.anim.slide_bottom_in,
            R.anim.slide_bottom_out,
            args,
            true,
            false
        )
    }

    /**
     * Same as openPrivacyPolicy but with pageCode 1 and the terms title.
     */
    fun openTermsOfUse(){
        val args = Bundle().apply {
            putInt("pageCode", 1)
            putString("pageTitle", getString(R.string.about_item_terms_of_use))
        }

        FragmentNavigator.addFragment(
            this,
            WebViewFragment::class.java,
            R.id.fragment_container,
            R.anim.slide_bottom_in,
            R.anim.slide_bottom_out,
            R.anim.slide_bottom_in,
            R.anim.slide_bottom_out,
            args,
            true,
            false
        )
    }
    /**
     * EventBus delivers this on the main thread, so the pager scroll back to the first page
     * touches views on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ProRefreshEvent) {
        proViewModel.pager.scrollTo(0, false, true)
    }

    /**
     * Receives RetainPromptDialog buttons. Starting the trial mirrors onPositive, but it forces
     * the trial variant of the yearly offer and does not notify the switch listener. When
     * retainEnabled is false it only closes the dialog and leaves.
     */
    val dialogListener: RetainPromptDialog.RetainPromptListener = object : RetainPromptDialog.RetainPromptListener {
        override fun onStartTrial() {
            val k1 = purchaseManager
            val dialogShown = retainEnabled
            if (!dialogShown) {
                freeTrialDialog?.dismiss()
                freeTrialDialog = null
                navigateAfterPro()
            } else {
                PageNavigationViewModel.switchFreeTrialFlag()
                trailSelected = true
                val currentProductId = "midaza.bodyeditor.yearly"
                selectedProductId = currentProductId

                // setCheckedNoEvent changes the switch without calling its checked listener, so
                // the selection is applied only through the fields and bindPurchaseItems below.
                pb.layoutUnpurchased.purchaseItemTrail.setCheckedNoEvent(true)
                bindPurchaseItems(k1, selectedProductId, trialAvailable, trailSelected)
                ProFromState.isRetainPurchase = true
                ProFromState.retainFrom = "Retain_Prompt"
                EventLogger.logContent(
                    AppApplication.appContext,
                    "Pro_Page_From",
                    "Retain_Prompt"
                )
                AdjustEventTracker.trackAdjustEvent("ADJUST_EVENT_TOKEN")
                freeTrialDialog?.dismiss()
                freeTrialDialog = null
                val offerPlan = k1.findPurchase(currentProductId, true)
                offerPlan?.let { about ->
                    proViewModel.startPurchase(hostActivity, about)
                    proViewModel.setPurchaseFlowActive(true)
                }
            }

        }

        // Cancel closes the prompt and leaves the page, like onNegative for the older dialog.
        override fun onCancel() {
            freeTrialDialog?.dismiss()
            freeTrialDialog = null
            navigateAfterPro()
        }


    }

    /**
     * Evaluated once when the fragment is constructed, before setupViews reads it to decide on
     * mirroring the artwork.
     */
    val isLargeScreen = ContainerHelper.isDefaultState()
}
