/*
 * Shows the settings screen: a discount banner with a per-second countdown and a list of setting
 * groups published to the home view model's itemsEvent. refreshDiscountBanner drives both parts.
 * It runs from setupViews, onResume and each ParamChangedEvent, and rebuilds the groups only when
 * forced or when the discount state has changed. The single countDownTimer is cancelled before it
 * is replaced, when the discount ends, and in onDestroyView. Row taps reach onSettingClick, which
 * picks an action by the row's itemType.
 */
package app.settings2

import app.settings.SettingCategoryAdapter
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import androidx.core.text.BidiFormatter
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ConcatAdapter
import app.ui.base.BaseFragment
import app.ui.edit.FragmentEventHandler
import app.ui.edit.ActionCallback
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentSettingBinding
import com.alnolix.midaza.server.ExploreMoreInfoLoader
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.smarx.notchlib.INotchScreen
import app.billing2.DiscountManager
import app.curve.LanguageOptions
import app.events.model.ParamChangedEvent
import app.locale2.LanguageManager
import app.model.SettingsList
import app.model.SettingItem
import app.model.PurchaseResultDialog as UpdateEvent
import app.navigation.FragmentNavigator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import app.image.ScreenUtils
import app.viewmodel3.HomeViewModel
import java.util.Locale
import com.chad.library.adapter4.BaseQuickAdapter
import android.content.Intent
import android.net.Uri
import app.edit.viewmodel.FilterEventListener
import app.ui.edit.MultiClickHandler
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.customview.customView

class SettingFragment : BaseFragment<FragmentSettingBinding>() {

    val TAG = "SettingFragment"

    val viewModel by viewModels<HomeViewModel>()

    /**
     * Read only by onEvent in this class; while it is null, onEvent skips the adapter cleanup.
     */
    var adapter: ConcatAdapter? = null

    /**
     * The running banner timer, or null when no countdown runs; DiscountCountDownTimer.onFinish
     * also sets it to null.
     */
    var countDownTimer: CountDownTimer? = null

    /**
     * Discount state seen by the previous refreshDiscountBanner call. It is null before the first
     * call, so the first comparison always counts as a change.
     */
    var lastVip: Boolean? = null

    /**
     * Pads to at least two digits with US locale digits: 5 gives "05", and 123 stays "123".
     */
    fun formatTwoDigits(value: Long): String = String.format(Locale.US, "%02d", value)

    override fun onNotchInfo(notchScreenInfo: INotchScreen.NotchScreenInfo) {
        com.smarx.notchlib.NotchLayoutUtils.applyNotchMargin(binding.layoutSettingTitle, notchScreenInfo)
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        binding.btnBack.setOnClickListener(ActivityActionClickListener(this, 0))

        viewModel.messageQueue.itemsEvent.observe(viewLifecycleOwner, ActionCallback(this, 3))

        viewModel.messageQueue.detailEvent.observe(viewLifecycleOwner, FragmentEventHandler(this, 6))

        // Forced because lastVip outlives a recreated view in the same fragment instance, so a
        // plain comparison could skip building the list for the new view.
        refreshDiscountBanner(true)
    }

    override fun createBinding(inflater: LayoutInflater): FragmentSettingBinding {
        return FragmentSettingBinding.inflate(inflater, null, false)
    }

    /**
     * Shows or hides the banner from DiscountManager.isDiscountActive and restarts its countdown.
     * It then rebuilds up to four setting groups when force is true or the state differs from
     * lastVip.
     */
    fun refreshDiscountBanner(force: Boolean) {
        val discountManager = DiscountManager

        val status = discountManager.isDiscountActive()
        val bannerView = binding.layoutDiscountBanner.root
        if (status) {
            bannerView.visibility = View.VISIBLE
            // Mirrors the gift icon horizontally when ContainerHelper.isDefaultState() is false.
            binding.layoutDiscountBanner.ivDiscountBannerGift.rotationY = if (ContainerHelper.isDefaultState()) 0f else 180f
            // The percent, for example 30 as "30%", is wrapped as left-to-right text so the sign
            // stays beside the number inside a right-to-left title.
            binding.layoutDiscountBanner.tvDiscountBannerTitle.text =
                getString(
                    R.string.setting_discount_banner_upgrade_title,
                    BidiFormatter.getInstance().unicodeWrap(
                        String.format(Locale.US, "%d%%", discountManager.getDiscountPercent()),
                        androidx.core.text.TextDirectionHeuristicsCompat.LTR,
                    ),
                )

            val remainingTime = discountManager.getRemainingMillis()
            // The old timer is cancelled first, so only one timer writes to the banner.
            countDownTimer?.cancel()
            if (remainingTime <= 0) {
                showCountdown(0)
                refreshDiscountBanner(force = true)
            } else {
                showCountdown(remainingTime)
                countDownTimer = DiscountCountDownTimer(remainingTime, this).start()
            }

            bannerView.setOnClickListener(ProOrDismissClickListener(this, 0))
        } else {
            // With no discount, the timer is stopped and dropped so no tick touches the hidden
            // banner.
            countDownTimer?.cancel()
            countDownTimer = null
            bannerView.visibility = View.GONE
        }

        // Unforced calls with an unchanged discount state keep the current list.
        if (force || lastVip != status) {
            val homeViewModel = viewModel
            val settingState = homeViewModel.messageQueue
            val settingItems = homeViewModel.imageCache
            val groups = ArrayList<SettingsList>()
            // Each cast assumes the lazy holder's value is a List of SettingItem; any other value
            // makes it throw.
            var accountItems = settingItems.primaryLazy.value as List<SettingItem>
            if (discountManager.isDiscountActive()) {
                // Items of type 1 are left out while the discount is active
                accountItems = accountItems.filter { it.itemType != 1 }.toList()
            }
            groups.add(SettingsList(accountItems))

            val generalItems = settingItems.secondaryLazy.value as List<SettingItem>
            for (item in generalItems) {
                // Only the type-3 row, which onSettingClick opens as LanguageFragment, gets a
                // summary from the saved language.
                if (item.itemType == 3) {
                    val context = AppApplication.mContext
                    // An index outside LanguageOptions.languages falls back to the default
                    // language. This also covers a negative index.
                    val index = LanguageManager.findLanguageIndex(context, LanguageManager.getSelectLanguageLocale(context))
                    item.summary =
                        (
                            if (index < 0 || index >= LanguageOptions.languages.size) {
                                LanguageOptions.defaultLanguage
                            } else {
                                LanguageOptions.languages[index]
                            }
                        ).code
                }
            }
            groups.add(SettingsList(generalItems))

            val exploreItems = settingItems.tertiaryLazy.value as List<SettingItem>
            val exploreLoader = ExploreMoreInfoLoader.getInstance(AppApplication.mContext)
            // The explore group is added only when the config exists, has settingEnable equal to 1
            // and a non-null settingAppList, and at least one shuffled app is present.
            var showExplore = false
            if (exploreLoader.config?.settingEnable == 1 && exploreLoader.config?.settingAppList != null) {
                showExplore = exploreLoader.shuffledApps.isNotEmpty()
            }
            if (showExplore) {
                groups.add(SettingsList(exploreItems))
            }

            val aboutItems = settingItems.quaternaryLazy.value as List<SettingItem>
            for (item in aboutItems) {
                // The type-9 row, which onSettingClick opens as AboutFragment, shows the app's
                // version name.
                if (item.itemType == 9) {
                    item.summary = ScreenUtils.getVersionName(AppApplication.mContext)
                }
            }
            groups.add(SettingsList(aboutItems))
            settingState.itemsEvent.setValue(groups)
        }
        // Recorded after every call, forced or not, so the next unforced call compares against the
        // latest state.
        lastVip = status
    }

    /**
     * Shows clazz in R.id.fragment_container through FragmentNavigator, with the slide-in and
     * slide-out animations passed twice.
     */
    fun openFragment(clazz: Class<Fragment>) {
        FragmentNavigator.showFragment(
            hostActivity, clazz, R.id.fragment_container,
            R.anim.slide_right_in, R.anim.slide_left_out,
            R.anim.slide_right_in, R.anim.slide_left_out,
            null, false, true,
        )
    }

    /**
     * Row taps (debounced by the adapter's listener): the row's itemType picks the action.
     */
    fun onSettingClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // A position outside the items, or an item that is not a SettingItem, is ignored; types
        // with no branch below, such as 6, also do nothing.
        val item = adapter.items.getOrNull(position) as? SettingItem ?: return
        when (item.itemType) {
            // Acts like a tap on the discount banner, using the same listener and code.
            1 -> ProOrDismissClickListener(this, 0).onClick(view)
            // Restore: the billing result comes back through detailEvent.
            2 -> viewModel.materialManager.connectWithListener(FilterEventListener(viewModel))
            3 -> openFragment(LanguageFragment::class.java as Class<Fragment>)
            4 -> openFragment(HelpFragment::class.java as Class<Fragment>)
            // Back and outside taps cannot dismiss this dialog; submitting runs MultiClickHandler
            // with code 1.
            5 -> MaterialDialog(hostActivity).show {
                title(R.string.feedback)
                customView(R.layout.layout_dialog_feedback)
                positiveButton(R.string.feedback_submit) { MultiClickHandler(this@SettingFragment, 1).invoke(it) }
                negativeButton(R.string.feedback_not_now)
                cancelable(false)
            }
            // A failure to start the view intent is caught and only prints its stack trace.
            7 -> try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/sample.profile/")))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            8 -> {
                val share = Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_TEXT, getString(R.string.share_content))
                startActivity(Intent.createChooser(share, getString(R.string.share_subject)))
            }
            9 -> openFragment(AboutFragment::class.java as Class<Fragment>)
            10 -> openFragment(TestModeFragment::class.java as Class<Fragment>)
            11 -> openFragment(ExploreAppsFragment::class.java as Class<Fragment>)
        }
    }

    /**
     * Splits the time into hours, minutes and seconds, dropping the sub-second part; hours are not
     * capped at 24. For example, 90,061,999 ms is 90,061 s, shown as 25, 01, 01, and a negative
     * input shows zeros.
     */
    fun showCountdown(milliseconds: Long) {
        val safeMillis = if (milliseconds < 0) 0L else milliseconds
        val totalSeconds = safeMillis / 1000L
        val hours = totalSeconds / 3600L
        val minutes = (totalSeconds % 3600L) / 60L
        val seconds = totalSeconds % 60L

        with(binding.layoutDiscountBanner) {
            tvDiscountBannerHours.text = formatTwoDigits(hours)
            tvDiscountBannerMinutes.text = formatTwoDigits(minutes)
            tvDiscountBannerSeconds.text = formatTwoDigits(seconds)
        }
    }

    override fun onDestroyView() {
        // Stops the timer before the view is torn down, so no tick writes into a destroyed view.
        countDownTimer?.cancel()
        countDownTimer = null
        super.onDestroyView()
        // After teardown, posts UpdateEvent(1, false, false) to detailEvent; UpdateEvent is this
        // file's alias for PurchaseResultDialog.
        viewModel.messageQueue.detailEvent.setValue(UpdateEvent(1, false, false))
    }

    /**
     * Runs on the main thread for each ParamChangedEvent. It forces a banner and list rebuild,
     * then, if adapter is set, removes the first SettingCategoryAdapter whose first item has
     * itemType 11.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        refreshDiscountBanner(force = true)
        adapter?.let { tempAdapter ->
            val existingAdapter =
                tempAdapter.adapters.find {
                    it is SettingCategoryAdapter &&
                        it.items.isNotEmpty() &&
                        it.items.getOrNull(0)?.itemType == 11
                }
            if (existingAdapter != null) tempAdapter.removeAdapter(existingAdapter)
        }
    }

    /**
     * Unforced, so returning here rebuilds the list only if the discount state changed; the banner
     * and countdown are refreshed either way.
     */
    override fun onResume() {
        super.onResume()
        refreshDiscountBanner(false)
    }
}
