/*
 * Shows a discounted subscription offer: non-pro users get a plan picker with a countdown and a
 * launch button, and pro users get a celebration layout. setupViews builds the button animation
 * and the terms links, records the launch source and the first-visit time, starts the countdown,
 * then wires the view-model observers and starts loading. Header sizing waits in
 * scheduleLayoutUpdate until the container is laid out; layoutDiscountBanner then measures the
 * space above the offer row and picks a HeaderStyle. Back presses go through showRetainOrExit,
 * which shows the retain dialog once for non-pro users and otherwise navigates according to the
 * launch source.
 */
package app.purchase.ui

import android.annotation.SuppressLint
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.BidiFormatter
import androidx.core.text.TextDirectionHeuristicsCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.parse.PurchaseItem
import com.alnolix.midaza.databinding.FragmentProDiscountBinding
import com.alnolix.midaza.utils.RequestCounter
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.alnolix.midaza.utils.normal.PurchaseTracker
import com.alnolix.midaza.utils.normal.TextStyleUtils
import com.alnolix.midaza.utils.normal.TimingState
import com.google.android.play.core.integrity.PageViewLogger
import com.smarx.notchlib.INotchScreen.NotchScreenInfo
import com.smarx.notchlib.NotchLayoutUtils
import analytics.EventLogger
import app.billing.DispatchFunction
import app.dialog4.BaseDialog
import app.dialog4.DiscountRetainDialog
import app.dialog4.FupFailureDialog
import app.image.DeviceUtils
import app.image.DisplayUtils
import app.navigation.FragmentNavigator
import app.net.throttleClicks
import app.storage.prefs.PreferencesFactory
import app.billing2.DiscountManager
import app.billing2.SubscriptionManager
import app.analytics2.AdjustEventTracker
import app.ui.base.BaseFragment
import app.ui.edit.ProDiscountRetainCallback
import app.ui.edit.ProDiscountTabListener
import app.ui.edit.ThrottledActionClickListener
import app.ui.edit.ThrottledFragmentClickListener
import app.ui.view.ViewVisibilityUtils
import app.viewmodel.DiscountViewModel
import app.viewmodel3.PageNavigationViewModel
import app.events.model.ProRefreshEvent
import app.locale.ProFromState
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import java.util.Locale
import kotlin.math.abs
import kotlin.math.min

class ProDiscountFragment : BaseFragment<FragmentProDiscountBinding>(), BaseDialog.ActionListener {
    /**
     * Activity-scoped, so it is shared with the host; in the code here only navigateFromSource
     * uses it.
     */
    val proViewModel: PageNavigationViewModel by activityViewModels()
    /**
     * Scoped to this fragment; setupViews sets its page type and isProUser before starting any
     * loads.
     */
    val discountViewModel: DiscountViewModel by viewModels()
    /**
     * Looked up by product id in showRetainOrExit and purchase; a null result there means the item
     * is not loaded yet.
     */
    val purchaseManager = PurchaseTracker()
    /**
     * Holds the last retain dialog shown by showRetainOrExit.
     */
    var retainDialog: DiscountRetainDialog? = null
    var fupFailureDialog: FupFailureDialog? = null
    /**
     * Built in setupViews to pulse btnLaunchBilling; its listener receives this fragment.
     */
    var buttonAnimatorSet: AnimatorSet? = null
    /**
     * Any running timer is cancelled before a new one is started, and again in onDestroyView,
     * where the field is set back to null.
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Selected plan id, read by purchase and updateLaunchButtonText; any value but the yearly
     * promo id, the empty default included, gives the continue label.
     */
    var productId: String = ""
    /**
     * Read once at construction; when false, setupViews re-anchors the discount badge to the left
     * and mirrors five images.
     */
    val useRotatedLayout = ContainerHelper.isDefaultState()
    /**
     * One stored instance, so that onDestroyView can remove exactly the listener setupViews added
     * to layoutBtnArea.
     */
    val layoutChangeListener = LayoutChangeListener(this)

    /**
     * One set of header sizes chosen by layoutDiscountBanner: heights and offset in pixels, text
     * sizes in sp; a null offLabelHeight falls back to 100dp.
     */
    data class HeaderStyle(
        val exclusiveOfferHeight: Int,
        val offLabelHeight: Int?,
        val offLabelTranslationOffset: Int,
        val discountValueSp: Float,
        val percentSp: Float,
        val offSp: Float,
        val exclusiveSp: Float
    )

    override fun createBinding(inflater: LayoutInflater): FragmentProDiscountBinding {
        // Inflated with no parent and attachToParent false, so the binding root is returned
        // unattached.
        return FragmentProDiscountBinding.inflate(inflater, null, false)
    }

    @Suppress("DEPRECATION")
    override fun onNotchInfo(notchScreenInfo: NotchScreenInfo) {
        // The toolbar's notch margin moves the toolbar and the rows below it, so the header sizing
        // is re-run after the margin is applied.
        binding.layoutToolbar.let { NotchLayoutUtils.applyNotchMargin(it.root, notchScreenInfo) }
        scheduleLayoutUpdate()
    }

    @Suppress("DEPRECATION")
    @SuppressLint("SetTextI18n")
    override fun setupViews(savedInstanceState: Bundle?) {
        // Shrinks the launch button to 90% in 300 ms, then bounces it through smaller and smaller
        // overshoots back to 100% over 1500 ms, 1800 ms in all after a 2000 ms start delay.
        buttonAnimatorSet = AnimatorSet().apply {
            val scaleDownX = ObjectAnimator.ofFloat(binding.layoutUnpurchased.btnLaunchBilling, "scaleX", 1f, 0.9f).apply { duration = 300 }
            val scaleDownY = ObjectAnimator.ofFloat(binding.layoutUnpurchased.btnLaunchBilling, "scaleY", 1f, 0.9f).apply { duration = 300 }
            val bounceX = ObjectAnimator.ofFloat(
                binding.layoutUnpurchased.btnLaunchBilling, "scaleX",
                0.9f, 1.05f, 0.94f, 1.03f, 0.97f, 1.01f, 0.99f, 1f
            ).apply { duration = 1500 }
            val bounceY = ObjectAnimator.ofFloat(
                binding.layoutUnpurchased.btnLaunchBilling, "scaleY",
                0.9f, 1.05f, 0.94f, 1.03f, 0.97f, 1.01f, 0.99f, 1f
            ).apply { duration = 1500 }
            // The X and Y animators of each phase run together; the bounce pair starts when
            // scaleDownX ends, which is also when scaleDownY ends, as both last 300 ms.
            play(scaleDownX).with(scaleDownY)
            play(bounceX).with(bounceY).after(scaleDownX)
            startDelay = 2000
            addListener(ProDiscountAnimatorListener(this@ProDiscountFragment))
        }
        val lottieAnimationView = binding.layoutPurchaseCelebrate.lottiePurchaseCelebrate
        // The view is hidden before loading, so if an asset fails to load and the exception is
        // swallowed, the animation stays hidden; repeatCount 0 plays it once, and the listener
        // hides it at the end.
        try {
            ViewVisibilityUtils.hide(lottieAnimationView)
            lottieAnimationView.imageAssetsFolder = "anim_res/"
            lottieAnimationView.setAnimation("anim_json/animation_purchase_celebrate.json")
            lottieAnimationView.repeatCount = 0
            lottieAnimationView.addAnimatorListener(LottieHideOnEndListener(lottieAnimationView))
        } catch (e: Exception) {
            // Failures while setting up the celebration animation are ignored
        }

        val defaultTerms = getString(R.string.subscription_terms_default)
        // Builds the grey, clickable terms text of the unpurchased layout; the lines below build
        // the celebration layout's version with other colour and link spans.
        setupTermsText(defaultTerms)

        val termsOfUse = getString(R.string.about_item_terms_of_use)
        val privacyPolicy = getString(R.string.about_item_privacy_policy)
        // indexOf finds the first match, so the spans below assume neither link title also appears
        // inside defaultTerms.
        val fullTerms = "$defaultTerms $termsOfUse | $privacyPolicy "
        val builder = SpannableStringBuilder(fullTerms)
        val blackColor = ForegroundColorSpan(Color.parseColor("#232326"))
        val boldStyle = StyleSpan(Typeface.BOLD)
        val relativeSize = RelativeSizeSpan(1.1f)
        val startIndex = fullTerms.indexOf(termsOfUse)
        val endIndex = startIndex + termsOfUse.length
        builder.setSpan(ProDiscountLinkSpan(this@ProDiscountFragment), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val startIndex2 = fullTerms.indexOf(privacyPolicy)
        val endIndex2 = startIndex2 + privacyPolicy.length
        builder.setSpan(ProDiscountLinkSpanB(this@ProDiscountFragment), startIndex2, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Colour and bold run from the start of the terms link to the end of the privacy link, so
        // the " | " between them is styled too; for "A T | P " the range is 2..7, covering "T |
        // P".
        builder.setSpan(blackColor, startIndex, endIndex2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        builder.setSpan(boldStyle, startIndex, endIndex2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        builder.setSpan(relativeSize, startIndex, endIndex2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.layoutPurchaseCelebrate.tvProSubscriptionDetails.text = builder
        // ClickableSpan.onClick only fires when the TextView has LinkMovementMethod.
        binding.layoutPurchaseCelebrate.tvProSubscriptionDetails.movementMethod = LinkMovementMethod.getInstance()
        // Start/end constraints are cleared and the right margin is zeroed, so the left-to-left
        // anchor with its 6dp margin is the only horizontal placement of the badge.
        if (!useRotatedLayout) {
            (binding.layoutUnpurchased.discountBadge.layoutParams as? ConstraintLayout.LayoutParams)?.let { layoutParams ->
                val badgeOffset = resources.getDimensionPixelSize(R.dimen.dp_6)
                layoutParams.leftToLeft = binding.layoutUnpurchased.purchaseItemRecommend.id
                layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET
                layoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET
                layoutParams.leftMargin = badgeOffset
                layoutParams.rightMargin = 0
                binding.layoutUnpurchased.discountBadge.layoutParams = layoutParams
            }
            // rotationY 180 mirrors each image horizontally.
            binding.imageProGift.rotationY = 180f
            binding.layoutUnpurchased.imageProDiscount.rotationY = 180f
            binding.layoutPurchaseCelebrate.imageProDiscountOwned.rotationY = 180f
            binding.layoutPurchaseCelebrate.purchaseBgLine.rotationY = 180f
            binding.layoutPurchaseCelebrate.purchaseBgCrown.rotationY = 180f
        }
        // The pro state read here picks which of the two layouts is visible first.
        if (!SubscriptionManager.getInstance(appContext).isPro()) showUnpurchasedState() else showCelebrateState()
        val discountPercent = DiscountManager.getDiscountPercent()
        binding.tvDiscountValue.text = discountPercent.toString()
        binding.layoutUnpurchased.tvDiscountNumber.text = discountPercent.toString()
        // The percent is formatted with Locale.US and wrapped as left-to-right, so 30 becomes
        // "30%" in ASCII digits and keeps its order inside right-to-left translations.
        binding.layoutUnpurchased.tvLaunchBilling.text = getString(
            R.string.get_discount_off,
            BidiFormatter.getInstance().unicodeWrap(java.lang.String.format(Locale.US, "%d%%", discountPercent), TextDirectionHeuristicsCompat.LTR)
        )
        binding.tvDiscountValue.text = discountPercent.toString()
        // Run after the digits are set, because the % and OFF offsets depend on the width of the
        // digits' text.
        updateDiscountOffsets()
        // Each call posts its work, so the gradients are applied after the current layout pass.
        applyHighlightGradient(this, binding.tvDiscountValue)
        applyHighlightGradient(this, binding.tvDiscountPercentSign)
        applyHighlightGradient(this, binding.tvOff)
        applyHighlightGradient(this, binding.tvDiscountValue)
        applyHighlightGradient(this, binding.tvDiscountPercentSign)
        applyHighlightGradient(this, binding.tvOff)
        TextStyleUtils.applyBoldStyle(binding.layoutUnpurchased.tvDiscountNumber)
        TextStyleUtils.applyBoldStyle(binding.layoutUnpurchased.tvBadgePercent)
        TextStyleUtils.applyBoldStyle(binding.layoutUnpurchased.tvBadgeOff)
        TextStyleUtils.applyBoldStyle(binding.layoutUnpurchased.tvRecommendPrice)
        TextStyleUtils.applyBoldStyle(binding.layoutUnpurchased.tvItemAPrice)
        TextStyleUtils.applyBoldStyle(binding.layoutUnpurchased.tvItemBPrice)
        // First sizing uses the current display metrics; onConfigurationChanged repeats it with
        // the new screen size.
        updateLayoutWidths(resources.displayMetrics.widthPixels, resources.displayMetrics.heightPixels)
        binding.layoutUnpurchased.layoutBtnArea.addOnLayoutChangeListener(layoutChangeListener)
        scheduleLayoutUpdate()

        // Several listeners receive this fragment so they can call back into it; their bodies are
        // defined outside this class.
        binding.layoutToolbar.btnBack.setOnClickListener(PrimaryActionClickListener(this))

        binding.layoutUnpurchased.purchaseItemRecommend.setOnClickListener(YearlyPromoClickListener(this))

        binding.layoutUnpurchased.purchaseItemA.setOnClickListener(MonthlyPromoClickListener(this))

        binding.layoutUnpurchased.purchaseItemB.setOnClickListener(ThrottledActionClickListener(this, 1))

        binding.layoutToolbar.restorePurchases.setOnClickListener(ProUpgradeClickListener(this))

        // Billing clicks are throttled to at most one per 450 ms before they are dispatched.
        throttleClicks(450L, binding.layoutUnpurchased.btnLaunchBilling).subscribe(DispatchFunction(this, 3)::invoke)
        binding.layoutPurchaseCelebrate.purchasedContinue.setOnClickListener(ProDiscountCelebrateClickListener(this))
        binding.layoutToolbar.midazaProHelp.setOnClickListener(ThrottledFragmentClickListener(this, 1))

        PageViewLogger.logPageView(appContext, "pro_page_discount")
        discountViewModel.pageType = DiscountViewModel.PageType.DISCOUNT_PRO
        // Paired with RequestCounter.refresh in onDestroyView.
        RequestCounter.getInstance().show()
        // ProFromState is reset, then the source is read from the "Key_Pro_From" argument; with no
        // arguments or no key it stays empty, and navigateFromSource later uses it to pick how to
        // leave.
        ProFromState.proFrom = ""
        ProFromState.isRetainPurchase = false
        ProFromState.retainFrom = "Retain_Prompt"
        ProFromState.proFrom = arguments?.getString("Key_Pro_From").orEmpty()
        ProFromState.isRetainPurchase = false
        ProFromState.retainFrom = "Retain_Prompt"

        // The source is logged only when a launch source was passed.
        if (ProFromState.proFrom.isNotEmpty()) {
            EventLogger.logContent(AppApplication.context, "Pro_Page_From", ProFromState.proFrom)
            AdjustEventTracker.trackAdjustEvent("1dxg2t")
        }
        // The first-visit time is written only while the stored value is 0, so later visits keep
        // the first timestamp; nothing is written when DiscountManager has no context.
        val discountContext = DiscountManager.context
        if (discountContext != null) {
            val prefs = PreferencesFactory.getInstance(discountContext, "AppData")
            if (prefs.getLong("key_discount_first_visit_time", 0L) == 0L) {
                val currentTimeMillis = System.currentTimeMillis()
                val editor = PreferencesFactory.getInstance(discountContext, "AppData")
                editor.putLong("key_discount_first_visit_time", currentTimeMillis)
            }
        }
        // A positive remainder replaces any running timer with a new one; zero or a negative
        // remainder shows 00:00:00 instead.
        DiscountManager.getRemainingMillis().takeIf { it > 0 }?.let { remainingMillis ->
            countDownTimer?.cancel()
            countDownTimer = ProDiscountCountdownTimer(remainingMillis, this).start()
        } ?: resetCountdown()
        // Both observers use the fragment as lifecycle owner; the loads below fill the LiveData
        // they watch.
        discountViewModel.discountConfig.observe(this, ProDiscountTabListener(this, 3)::invoke)
        discountViewModel.purchaseState.observe(this, ProDiscountRetainCallback(this, 1)::invoke)
        // Set before the loading calls so they see the current pro state.
        discountViewModel.isProUser = SubscriptionManager.getInstance(appContext).isPro()
        discountViewModel.loadPurchaseItems()
        discountViewModel.refreshPurchases(false, false)
        discountViewModel.loadDiscountInfo()
        discountViewModel.updateSelection()
    }

    /**
     * Shows the plan picker and the gift image, hides the celebration views, then re-runs header
     * sizing for the new layout.
     */
    fun showUnpurchasedState() {
        ViewVisibilityUtils.hide(binding.layoutPurchaseCelebrate.rootView)
        ViewVisibilityUtils.show(binding.layoutUnpurchased.rootView)
        ViewVisibilityUtils.hide(binding.celebrateGlare)
        ViewVisibilityUtils.show(binding.imageProGift)
        binding.layoutUnpurchased.tvProSubscriptionDetails.movementMethod = LinkMovementMethod.getInstance()
        scheduleLayoutUpdate()
    }

    /**
     * The unpurchased layout is made invisible rather than hidden; it holds tvOfferEndsIn, which
     * layoutDiscountBanner measures in either state.
     */
    fun showCelebrateState() {
        ViewVisibilityUtils.makeInvisible(binding.layoutUnpurchased.rootView)
        ViewVisibilityUtils.show(binding.layoutPurchaseCelebrate.rootView)
        ViewVisibilityUtils.show(binding.celebrateGlare)
        ViewVisibilityUtils.show(binding.imageProGift)
        binding.layoutPurchaseCelebrate.tvProSubscriptionDetails.movementMethod = LinkMovementMethod.getInstance()
        scheduleLayoutUpdate()
    }

    override fun onBackPressed(): Boolean {
        // A web or help page opened as a child goes back through the base handling; otherwise the
        // retain flow runs. Either way the back press is consumed.
        val webVisible = FragmentNavigator.findFragment(childFragmentManager, WebViewFragment::class.java) != null
        val helpVisible = FragmentNavigator.findFragment(childFragmentManager, HelpFragment::class.java) != null
        if (webVisible || helpVisible) {
            super.onBackPressed()
            return true
        }
        showRetainOrExit()
        return true
    }

    /**
     * Decides between leaving at once and showing the retain dialog a single time for non-pro
     * users.
     */
    fun showRetainOrExit() {
        // Pro users leave the page without the retain dialog
        if (SubscriptionManager.getInstance(appContext).isPro()) {
            navigateFromSource(ProFromState.proFrom)
            return
        }

        val prefs = PreferencesFactory.getInstance(appContext, "AppData")

        // The retain dialog is shown only once
        val hasShownRetain = prefs.getBoolean("key_discount_retain_shown", false)
        // Showing a DialogFragment after the state is saved throws IllegalStateException, so in
        // that case the page is left directly.
        if (hasShownRetain || childFragmentManager.isStateSaved) {
            navigateFromSource(ProFromState.proFrom)
            return
        }

        val prefs2 = PreferencesFactory.getInstance(appContext, "AppData")
        // The flag is written before the dialog is shown, so a later back press leaves the page
        // without asking again.
        prefs2.putBoolean("key_discount_retain_shown", true)

        // When the yearly promo item is not loaded, the dialog still opens, with empty price
        // strings.
        val product = purchaseManager.findPurchase("midaza.bodyeditor.yearly.promo", false)
        val priceText = product?.getPrice().orEmpty()
        val originalText = product?.getOriginalPrice().orEmpty()
        val savingPriceText = product?.getSavingPrice().orEmpty()
        val discountPercent = DiscountManager.getDiscountPercent()

        val dialog = DiscountRetainDialog()
        dialog.arguments = Bundle().apply {
            putString("discount_retain_price", priceText)
            putString("discount_retain_original_price", originalText)
            putString("discount_retain_saving_price", savingPriceText)
            putInt("discount_retain_percent", discountPercent)
        }
        // The dialog reports its buttons to this fragment's onPositive and onNegative.
        dialog.listener = this
        dialog.show(childFragmentManager, "discount_retain")
        retainDialog = dialog
    }

    /**
     * Starts the purchase of the selected plan; from the retain dialog, of the yearly promo that
     * the dialog offers. Nothing starts when the plan's item is not loaded.
     */
    fun purchase(isFromDisCountRetain: Boolean) {
        val id = if (isFromDisCountRetain) "midaza.bodyeditor.yearly.promo" else productId
        // No purchase is launched, and nothing is shown, when the item is not found.
        val item = purchaseManager.findPurchase(id, false) ?: return
        discountViewModel.launchPurchase(hostActivity, item)
    }

    override fun onPositive() {
    }

    override fun onNegative() {
    }

    fun navigateFromSource(source: String) {
        // Three outcomes: the first five sources pop this fragment from the parent manager, the
        // next four remove it from the host activity, and any other source, the empty one
        // included, navigates through the shared view model.
        when (source) {
            "RemoveAds",
            "RemoveMidazaPro",
            "HairProcessingPro",
            "Cartoon_Remove_Watermark",
            "FirstSave" -> FragmentNavigator.popFragment(parentFragmentManager, ProDiscountFragment::class.java)
            "HomeCrown",
            "DisPopup",
            "SecondStartup",
            "Settings" -> FragmentNavigator.removeFragment(hostActivity, ProDiscountFragment::class.java)
            "Face_IntroVideo" -> proViewModel.navigateTo(ProDiscountFragment::class.java as Class<Any?>)
            else -> proViewModel.navigateTo(ProDiscountFragment::class.java as Class<Any?>)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The new size comes in dp and is turned into pixels, so 360dp at density 3 gives 1080 px.
        val screenWidth = (newConfig.screenWidthDp * resources.displayMetrics.density).toInt()
        val screenHeight = (newConfig.screenHeightDp * resources.displayMetrics.density).toInt()
        updateLayoutWidths(screenWidth, screenHeight)
        scheduleLayoutUpdate()
    }

    /**
     * Builds the unpurchased layout's terms text, with the two link titles as clickable spans.
     */
    fun setupTermsText(defaultTerms: String) {
        val termsOfUse = getString(R.string.about_item_terms_of_use)
        val privacyPolicy = getString(R.string.about_item_privacy_policy)
        val fullTerms = "$defaultTerms $termsOfUse | $privacyPolicy "
        val builder = SpannableStringBuilder(fullTerms)
        val greyColor = ForegroundColorSpan(Color.parseColor("#999999"))
        val boldStyle = StyleSpan(Typeface.BOLD)
        val relativeSize = RelativeSizeSpan(1.1f)
        val termsClickable = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val currentTimeMillis = System.currentTimeMillis()
                // The 300 ms guard is shared through TimingState.startTime, so a tap on either
                // link within 300 ms of the last accepted one is ignored; abs also lets a
                // startTime later than now pass once the gap is 300 ms.
                if (abs(currentTimeMillis - TimingState.startTime) >= 300) {
                    TimingState.startTime = currentTimeMillis
                    openTermsOfUse(this@ProDiscountFragment)
                }
            }

            // super is not called, so neither the link colour nor the underline is applied; the
            // grey ForegroundColorSpan supplies the colour.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
        val privacyClickable = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val currentTimeMillis = System.currentTimeMillis()
                if (abs(currentTimeMillis - TimingState.startTime) >= 300) {
                    TimingState.startTime = currentTimeMillis
                    openPrivacyPolicy(this@ProDiscountFragment)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
        val termsStart = fullTerms.indexOf(termsOfUse)
        builder.setSpan(termsClickable, termsStart, termsStart + termsOfUse.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val privacyStart = fullTerms.indexOf(privacyPolicy)
        builder.setSpan(privacyClickable, privacyStart, privacyStart + privacyPolicy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The styled range spans from the terms link to the end of the privacy link, as in the
        // celebration version.
        builder.setSpan(greyColor, termsStart, privacyStart + privacyPolicy.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        builder.setSpan(boldStyle, termsStart, privacyStart + privacyPolicy.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        builder.setSpan(relativeSize, termsStart, privacyStart + privacyPolicy.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.layoutUnpurchased.tvProSubscriptionDetails.text = builder
        binding.layoutUnpurchased.tvProSubscriptionDetails.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Opens WebViewFragment with pageCode 0 and the privacy title, sliding up from the bottom into
     * fragment_container.
     */
    fun openPrivacyPolicy(fragment: ProDiscountFragment) {
        val bundle = Bundle()
        bundle.putInt("pageCode", 0)
        bundle.putString("pageTitle", fragment.getString(R.string.about_item_privacy_policy))
        FragmentNavigator.showFragment(
            fragment, WebViewFragment::class.java, R.id.fragment_container,
            R.anim.slide_bottom_in, R.anim.slide_bottom_out,
            R.anim.slide_bottom_in, R.anim.slide_bottom_out,
            bundle, true, false
        )
    }

    /**
     * The same as openPrivacyPolicy but with pageCode 1 and the terms title.
     */
    fun openTermsOfUse(fragment: ProDiscountFragment) {
        val bundle = Bundle()
        bundle.putInt("pageCode", 1)
        bundle.putString("pageTitle", fragment.getString(R.string.about_item_terms_of_use))
        FragmentNavigator.showFragment(
            fragment, WebViewFragment::class.java, R.id.fragment_container,
            R.anim.slide_bottom_in, R.anim.slide_bottom_out,
            R.anim.slide_bottom_in, R.anim.slide_bottom_out,
            bundle, true, false
        )
    }

    /**
     * Screens narrower than 9:16 (0.5625) give both buttons 74% of the width; wider screens shrink
     * it in proportion, so 1200x1600 (0.75) gives 0.74 / 1.333 ≈ 0.555.
     */
    fun updateLayoutWidths(screenWidth: Int, screenHeight: Int) {
        // A height of 0 makes the ratio Infinity and both percentages 0.
        val screenRatio = screenWidth * 1.0f / screenHeight
        val targetButtonWrapSlots = if (screenRatio < 0.5625f) 0.74f else 0.74f / (screenRatio / 0.5625f)
        (binding.layoutUnpurchased.btnLaunchBilling.layoutParams as ConstraintLayout.LayoutParams).apply {
            // Width 0 is match-constraint, so matchConstraintPercentWidth sets the actual width.
            width = 0
            matchConstraintPercentWidth = targetButtonWrapSlots
            binding.layoutUnpurchased.btnLaunchBilling.layoutParams = this
        }
        val targetCelebrateWrapSlots = if (screenRatio < 0.5625f) 0.74f else 0.74f / (screenRatio / 0.5625f)
        (binding.layoutPurchaseCelebrate.purchasedContinue.layoutParams as ConstraintLayout.LayoutParams).apply {
            width = 0
            matchConstraintPercentWidth = targetCelebrateWrapSlots
            binding.layoutPurchaseCelebrate.purchasedContinue.layoutParams = this
        }
    }

    fun scheduleLayoutUpdate() {
        // Runs at once when the container has a valid layout; otherwise a one-shot listener
        // removes itself and runs it after the next layout. Each call made before layout adds its
        // own listener.
        if (binding.guidePageContainer.isLaidOut && !binding.guidePageContainer.isLayoutRequested) {
            layoutDiscountBanner(this@ProDiscountFragment)
        } else {
            binding.guidePageContainer.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, i1: Int, i2: Int, i3: Int, i4: Int, i5: Int, i6: Int, i7: Int, i8: Int) {
                    view.removeOnLayoutChangeListener(this)
                    layoutDiscountBanner(this@ProDiscountFragment)
                }
            })
        }
    }

    // Sizes the discount header to the space between the toolbar and the "offer ends in" row
    fun layoutDiscountBanner(fragment: ProDiscountFragment) {
        // Both positions are taken on screen, so offerTop is the offer row's distance below the
        // container top.
        val tvOfferEndsIn = fragment.binding.layoutUnpurchased.tvOfferEndsIn
        val containerLocation = IntArray(2)
        val offerLocation = IntArray(2)
        fragment.binding.guidePageContainer.getLocationOnScreen(containerLocation)
        tvOfferEndsIn.getLocationOnScreen(offerLocation)
        var giftHeight = 1
        val offerTop = offerLocation[1] - containerLocation[1]
        // A non-positive offset means the row is not placed below the container yet, so nothing
        // changes.
        if (offerTop <= 0) {
            return
        }
        val availableHeight = offerTop - fragment.binding.layoutToolbar.root.height
        if (availableHeight <= 0) {
            return
        }
        // The gift takes 62% of the free height, at least 1 px and at most 200dp; 500 px gives
        // round(310.0) = 310 px, which stays under 600 px at density 3.
        val scaledGiftHeight = Math.round(availableHeight * 0.62f)
        if (scaledGiftHeight >= 1) {
            giftHeight = scaledGiftHeight
        }
        val imageProGift = fragment.binding.imageProGift
        val maxGiftHeight = DisplayUtils.dpToPx(fragment.appContext, 200f)
        if (giftHeight > maxGiftHeight) {
            giftHeight = maxGiftHeight
        }
        val giftLayoutParams = imageProGift.layoutParams
        if (giftLayoutParams != null && giftLayoutParams.height != giftHeight) {
            giftLayoutParams.height = giftHeight
            imageProGift.layoutParams = giftLayoutParams
        }

        val tvExclusiveOffer = fragment.binding.tvExclusiveOffer
        val topMarginThreshold = DisplayUtils.dpToPx(fragment.appContext, 180f)
        // The 30dp top margin is used only when more than 180dp is free.
        val exclusiveTopMargin = if (availableHeight > topMarginThreshold) DisplayUtils.dpToPx(fragment.appContext, 30f) else 0
        val exclusiveMarginParams = tvExclusiveOffer.layoutParams as? ViewGroup.MarginLayoutParams
        if (exclusiveMarginParams != null) {
            val currentTopMargin = (tvExclusiveOffer.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0
            if (currentTopMargin != exclusiveTopMargin) {
                exclusiveMarginParams.topMargin = exclusiveTopMargin
                tvExclusiveOffer.layoutParams = exclusiveMarginParams
            }
        }

        // The checks run in order: over 380dp gets the largest style, over 300dp on a large screen
        // the medium one, under 150dp the compact one, and anything else the default. At density 2
        // with 700 px free on a device that is not a large screen, the default gives a height of
        // min(160, 350) = 160.
        val style = if (availableHeight > DisplayUtils.dpToPx(fragment.appContext, 380f)) {
            HeaderStyle(
                availableHeight * 2 / 3, DisplayUtils.dpToPx(fragment.appContext, 200f),
                DisplayUtils.dpToPx(fragment.appContext, 215f), 165f, 70f, 45f, 90f
            )
        } else if (availableHeight > DisplayUtils.dpToPx(fragment.appContext, 300f) && DeviceUtils.isLargeScreen(fragment.appContext)) {
            HeaderStyle(
                availableHeight * 2 / 3, DisplayUtils.dpToPx(fragment.appContext, 150f),
                DisplayUtils.dpToPx(fragment.appContext, 165f), 135f, 60f, 39f, 86f
            )
        } else if (availableHeight < DisplayUtils.dpToPx(fragment.appContext, 150f)) {
            HeaderStyle(
                min(DisplayUtils.dpToPx(fragment.appContext, 40f), availableHeight / 2), null,
                DisplayUtils.dpToPx(fragment.appContext, 115f), 100f, 45f, 30f, 20f
            )
        } else {
            HeaderStyle(
                min(DisplayUtils.dpToPx(fragment.appContext, 80f), availableHeight / 2), null,
                DisplayUtils.dpToPx(fragment.appContext, 115f), 100f, 45f, 30f, 28f
            )
        }

        val exclusiveOfferView = fragment.binding.tvExclusiveOffer
        val exclusiveHeightParams = exclusiveOfferView.layoutParams
        if (exclusiveHeightParams != null && exclusiveHeightParams.height != style.exclusiveOfferHeight) {
            exclusiveHeightParams.height = style.exclusiveOfferHeight
            exclusiveOfferView.layoutParams = exclusiveHeightParams
        }
        val layoutOffLabel = fragment.binding.layoutOffLabel
        val offLabelHeight = style.offLabelHeight ?: DisplayUtils.dpToPx(fragment.appContext, 100f)
        if (layoutOffLabel.minimumHeight != offLabelHeight) {
            layoutOffLabel.minimumHeight = offLabelHeight
        }
        // The off label is placed by translation, offLabelTranslationOffset pixels above the offer
        // row.
        fragment.binding.layoutOffLabel.translationY = (offerTop - style.offLabelTranslationOffset).toFloat()
        fragment.binding.tvDiscountValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.discountValueSp)
        fragment.binding.tvDiscountPercentSign.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.percentSp)
        fragment.binding.tvOff.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.offSp)
        // Re-run after the text sizes change; when a size changes, setTextSize requests layout, so
        // the offsets wait for the next layout of the digits.
        fragment.updateDiscountOffsets()
        fragment.binding.tvExclusiveOffer.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.exclusiveSp)
        // The glare sits 80dp above the offer row.
        fragment.binding.celebrateGlare.translationY = (offerTop - DisplayUtils.dpToPx(fragment.appContext, 80f)).toFloat()
        // The header views are shown only once they have their computed sizes.
        ViewVisibilityUtils.show(fragment.binding.tvExclusiveOffer)
        ViewVisibilityUtils.show(fragment.binding.layoutOffLabel)
    }

    /**
     * A null item leaves both views unchanged; with a monthly average, price "9.99" and average
     * "0.83" become "9.99 0.83", with grey on the second part.
     */
    fun bindItemPrices(typeTextView: TextView, priceTextView: TextView, purchaseItem: PurchaseItem?) {
        purchaseItem?.let { item ->
            typeTextView.text = item.getDisplayDesc(appContext)
            val price = item.getDisplayPrice(appContext)
            val savePrice = item.getDisplayAverageMonthly(appContext)
            if (savePrice.isEmpty()) {
                priceTextView.text = createSpannableText(price)
            } else {
                val texts = price + " " + savePrice
                val spannableText = createSpannableText(texts)
                val startIndex = texts.indexOf(savePrice)
                if (startIndex >= 0) {
                    spannableText.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), startIndex, startIndex + savePrice.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                priceTextView.text = spannableText
            }
        }
    }

    fun createSpannableText(text: String): SpannableStringBuilder {
        val builder = SpannableStringBuilder(text)
        // An EXCLUSIVE_EXCLUSIVE span cannot have zero length, so empty text gets no span.
        if (text.isNotEmpty()) {
            builder.setSpan(TextStyleUtils.BoldStyle(), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }

    fun applyHighlightGradient(fragment: ProDiscountFragment, view: TextView) {
        val startColor = Color.parseColor("#FDFFE8")
        val endColor = Color.parseColor("#FAFFB2")
        // Posted so GradientApplier runs after the view has been measured.
        view.post(GradientApplier(view, startColor, endColor))
    }

    override fun onDestroyView() {
        // The listener is removed before the base teardown, while binding is still read here.
        binding.layoutUnpurchased.layoutBtnArea.removeOnLayoutChangeListener(layoutChangeListener)
        super.onDestroyView()
        // Cancelling stops further countdown ticks once the view is gone.
        countDownTimer?.cancel()
        countDownTimer = null
        RequestCounter.getInstance().refresh()
    }

    /**
     * Zero-pads to at least two digits with ASCII digits: 5 gives "05", 123 gives "123".
     */
    fun formatTwoDigits(value: Long): String = java.lang.String.format(Locale.US, "%02d", value)

    fun resetCountdown() {
        binding.layoutUnpurchased.tvCountdownHours.text = "00"
        binding.layoutUnpurchased.tvCountdownMinutes.text = "00"
        binding.layoutUnpurchased.tvCountdownSeconds.text = "00"
    }

    /**
     * Each row is set on its own, so keeping exactly one row selected is up to the caller.
     */
    fun updateIndicators(recommendSelected: Boolean, monthlySelected: Boolean, yearlySelected: Boolean) {
        val layoutUnpurchased = binding.layoutUnpurchased
        updateIndicator(layoutUnpurchased.purchaseItemRecommend, layoutUnpurchased.ivRecommendIndicator, recommendSelected)
        updateIndicator(layoutUnpurchased.purchaseItemA, layoutUnpurchased.ivItemAIndicator, monthlySelected)
        updateIndicator(layoutUnpurchased.purchaseItemB, layoutUnpurchased.ivItemBIndicator, yearlySelected)
    }

    fun updateIndicator(itemView: View, indicatorView: ImageView, selected: Boolean) {
        indicatorView.setImageResource(
            if (selected) R.drawable.icon_purchase_discount_selected else R.drawable.icon_purchase_type_item_unselected
        )
        itemView.setBackgroundResource(
            if (selected) R.drawable.bg_purchase_type_discount_selected else R.drawable.bg_purchase_type_unselected
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ProRefreshEvent) {
        // ProRefreshEvent is delivered on the main thread and triggers a fresh purchase query.
        discountViewModel.refreshPurchases(false, true)
    }

    fun updateDiscountOffsets() {
        // textRightGapPx is read from the laid-out digits, so until they have a valid layout the
        // alignment waits in a one-shot listener.
        if (!binding.tvDiscountValue.isLaidOut || binding.tvDiscountValue.isLayoutRequested) {
            binding.tvDiscountValue.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(view: View, i1: Int, i2: Int, i3: Int, i4: Int, i5: Int, i6: Int, i7: Int, i8: Int) {
                    view.removeOnLayoutChangeListener(this)
                    val alignFromMarginPx = DisplayUtils.dpToPx(appContext, 2f)
                    val horizontalGap = binding.tvDiscountValue.textRightGapPx
                    alignViewEnd(this@ProDiscountFragment, binding.tvDiscountPercentSign, horizontalGap, alignFromMarginPx)
                    alignViewEnd(this@ProDiscountFragment, binding.tvOff, horizontalGap, alignFromMarginPx)
                }
            })
        } else {
            val alignFromMarginPx = DisplayUtils.dpToPx(appContext, 2f)
            val horizontalGap = binding.tvDiscountValue.textRightGapPx
            alignViewEnd(this@ProDiscountFragment, binding.tvDiscountPercentSign, horizontalGap, alignFromMarginPx)
            alignViewEnd(this@ProDiscountFragment, binding.tvOff, horizontalGap, alignFromMarginPx)
        }
    }

    fun alignViewEnd(fragment: ProDiscountFragment, view: TextView, textRightGap: Int, marginPx: Int) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // Shifts the label by the margin minus the digits' right gap and its own left margin: 4
        // px, a gap of 10 and a left margin of 6 give -12 px. Views without margin params are left
        // unchanged.
        view.translationX = (marginPx - textRightGap - params.leftMargin).toFloat()
    }

    fun updateLaunchButtonText() {
        // Only the yearly promo shows the "% off" label, formatted the same way as in setupViews;
        // every other selection shows the continue text.
        binding.layoutUnpurchased.tvLaunchBilling.text = if (productId == "midaza.bodyeditor.yearly.promo") {
            getString(
                R.string.get_discount_off,
                BidiFormatter.getInstance().unicodeWrap(java.lang.String.format(Locale.US, "%d%%", DiscountManager.getDiscountPercent()), TextDirectionHeuristicsCompat.LTR)
            )
        } else {
            getString(R.string.pro_continue)
        }
    }

    /** Re-checks free-trial eligibility once the plans are known (the discount page shows no trial row). */
    fun updateTrialInfo() {
        // requireContext throws when the fragment is not attached.
        FreeTrialEligibility.refreshFromPurchaseState(requireContext())
    }

    companion object {
    }
}
