/*
 * Home screen fragment: it styles the entry cards, wires their clicks to helper listener classes
 * that receive this fragment, and observes view-model LiveData for the lifetime of the view. The
 * Pro card is refreshed at setup, once more from a posted Runnable, and on every resume.
 * updateProState changes the card's layout according to discount status and loads a new Lottie
 * file only when the path changes, tracking the current path in currentProAnimation.
 * setupNavigation builds the horizontal bottom list from a screen width, and
 * onConfigurationChanged reruns it with the stored adapter's items. Clicks pass through checkTime,
 * which uses the shared TimingState timestamp and the isParsingImage flag that onResume clears.
 */
package app.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.BaseQuickAdapter
import app.billing2.DiscountManager
import app.billing2.SubscriptionManager
import app.collage.NavigationNode
import app.image.DeviceUtils
import app.storage.StorageEndpoint
import logging.Logger2
import app.spacing.EdgeSpacingDecoration
import app.ui.base.BaseFragment
import app.ui.edit.BodyHslActionCallback
import app.ui.edit.RalriZaResultHandler
import app.ui.edit.ClickListenerB
import app.ui.edit.SaturationCallback
import app.ui.edit.NavigationClickListener
import app.ui.view.DimensionUtils
import app.viewmodel3.HomeViewModel2
import app.viewmodel3.NavigationViewModel
import com.airbnb.lottie.LottieDrawable
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentHomeBinding
import com.alnolix.midaza.databinding.ItemEditBottomBinding
import com.alnolix.midaza.utils.normal.LocaleUtils
import com.alnolix.midaza.utils.normal.TextStyleUtils
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import midaza.bodyeditor.faceapp.R
import kotlin.math.abs

class HomeFragment : BaseFragment<FragmentHomeBinding>() {

    override fun createBinding(inflater: LayoutInflater): FragmentHomeBinding {
        return FragmentHomeBinding.inflate(inflater)
    }


    private var navAdapter: NavAdapter? = null
    /**
     * Public so other code can set it; while it is true, checkTime rejects every click, and
     * onResume resets it to false.
     */
    var isParsingImage = false
    private val mainViewModel by viewModels<HomeViewModel2>()
    /**
     * Scoped to the host activity, so fragments of the same activity share this instance.
     */
    @get:JvmName("getEditViewModelValue") private val editViewModel: NavigationViewModel by activityViewModels()
    /**
     * One Runnable instance, so removeCallbacks can cancel exactly the refresh that was posted.
     */
    private val proRefresher = Runnable { refreshPro() }
    /**
     * Path last loaded into lottiePro; null forces the next updateProState call to load a file.
     */
    private var currentProAnimation: String? = null

    fun getEditViewModel(): NavigationViewModel {
        return editViewModel
    }

    /**
     * Returns true when a click may go on: no image is being parsed, the fragment is resumed
     * and at least 300 ms have passed since the last accepted click.
     */
    fun checkTime(): Boolean {
        if (isParsingImage) {
            return false
        }

        if (!isResumed) {
            return false
        }

        val currentTime = System.currentTimeMillis()
        // Example: startTime 1000 and now 1250 gives 250, so the click is rejected and the
        // timestamp stays; at 1300 the click is accepted and startTime becomes 1300. Because of
        // abs, a clock that jumps back by 300 ms or more also passes.
        val timeDifference = abs(currentTime - TimingState.startTime)

        // Throttle clicks to prevent rapid successive actions
        return if (timeDifference >= 300L) {
            // Only accepted clicks move the timestamp, so rejected taps do not extend the window.
            TimingState.startTime = currentTime
            true
        } else {
            false
        }
    }


    override fun setupViews(savedInstanceState: Bundle?) {
        TextStyleUtils.applyBoldStyle(binding.tvGallery)
        TextStyleUtils.applyBoldStyle(binding.tvAiEdit)
        TextStyleUtils.applyBoldStyle(binding.tvSetting)

        binding.editBottomNavigation.alpha = 0.1f

        binding.lottieAiEdit.apply {
            // Load failures are swallowed; the view is still shown and played below.
            try {
                setImageAssetsFolder("anim_res/")
                setAnimation("anim_json/animation_aiedits.json")
                repeatCount = LottieDrawable.INFINITE
            } catch (error: Exception) {
            }
        }
        binding.lottieAiEdit.isVisible = true
        binding.lottieAiEdit.playAnimation()


        // Refreshes once now, then again after the posted Runnable runs on cvPro's message queue;
        // any earlier pending post is removed first, so repeated setup does not stack refreshes.
        refreshPro()
        binding.cvPro.apply {
            removeCallbacks(proRefresher)
            post(proRefresher)
        }


        binding.cvGallery.setOnClickListener(NavigationClickListener(this, 1))
        binding.cvAiEdit.setOnClickListener(AiEditClickListener(this))

        binding.cvCamera.setOnClickListener(HomeCameraClickListener(this))
        binding.cvSetting.setOnClickListener(ClickListenerB(this))

        binding.cvPro.setOnClickListener(com.applovin.impl.mediation.debugger.ui.testmode.HomeProClickListener(this, 1))

        // Observers are tied to viewLifecycleOwner, so they stop when the view is destroyed.
        mainViewModel.resultState.observe(viewLifecycleOwner, RalriZaResultHandler(this, 2)::invoke)
        editViewModel.isEnabled.observe(viewLifecycleOwner, SaturationCallback(this, 1),)

        editViewModel.triggerEvent.observe(viewLifecycleOwner, BodyHslActionCallback(this, 3)::invoke)


    }


    /**
     * Returning false leaves the back press unconsumed.
     */
    override fun onBackPressed(): Boolean {
        return false
    }

    /**
     * Sets up navigation items and dynamic spacing.
     */
    fun setupNavigation(screenWidth: Int, navigationItems: List<NavigationNode?>) {
        // Default spacing value
        val defaultSpacing = resources.getDimension(R.dimen.dp_11).toInt()

        // Navigation item width
        val navItemWidth = resources.getDimension(R.dimen.dp_65).toInt()

        // Calculate edge spacing: center the items when there is enough room left
        val totalContentWidth = navItemWidth * navigationItems.size
        // Example in pixels: width 1080, item 150, spacing 30, 5 items gives 1080 - 750 = 330 >
        // 60, so each edge gets 165; with 7 items, 1080 - 1050 = 30 ≤ 60 gives 30. A negative
        // remainder also falls back to the default.
        val availableSpacing = screenWidth - totalContentWidth
        val minTotalSpacing = defaultSpacing * 2

        val edgeSpacing = if (availableSpacing > minTotalSpacing) {
            (availableSpacing / 2f).toInt()
        } else {
            defaultSpacing
        }

        // Setup adapter and layout manager
        val navAdapter = NavAdapter(navigationItems).also {
            // Kept so onConfigurationChanged can rebuild the list with the same items.
            this.navAdapter = it
        }

        val layoutManager = CenterLayoutManager(hostActivity, RecyclerView.HORIZONTAL, false)

        layoutManager.setScrollEnabled(false)

        binding.editBottomNavigation.apply {

            for (index in 0 until itemDecorationCount) {
                removeItemDecorationAt(index)
            }

            // A new layout manager, adapter and spacing decoration are set on every call, so a new
            // width takes effect.
            setLayoutManager(layoutManager)
            adapter = navAdapter
            addItemDecoration(
                EdgeSpacingDecoration(
                    0,
                    edgeSpacing
                )
            )

        }
    }


    /**
     * Reads the subscription state and refreshes the Pro entry.
     */
    fun refreshPro() {
        // Subscription state is read from the SubscriptionManager singleton each time.
        updateProState(SubscriptionManager.getInstance(appContext).isPro())
    }

    /**
     * Handles Pro subscription status updates.
     */
    fun updateProState(isSubscribed: Boolean) {
        // The posted Runnable or other callers may run when no view exists, and binding cannot be
        // used then.
        if (view == null) return

        // 检查是否有活动折扣
        val isDiscount = DiscountManager.getInstance().isDiscountActive


        (binding.lottiePro.layoutParams as? FrameLayout.LayoutParams)?.also { layoutParams ->
            if (isDiscount) {
                // With a discount the animation is 50 dp wide, matches the parent's height and has
                // 5 dp side margins; without one it is a dp_24 square with dp_18 margins.
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                // 设置宽度为 50 dp
                layoutParams.width = DimensionUtils.dpToPixels(50).toInt()

                // 设置 marginStart 和 marginEnd 为 5 dp
                val marginDp = 5
                val marginPx = DimensionUtils.dpToPixels(marginDp).toInt()

                layoutParams.marginStart = marginPx
                layoutParams.marginEnd = marginPx


            } else {
                // 从资源中获取尺寸
                val widthPx = resources.getDimensionPixelSize(R.dimen.dp_24)

                val marginWidthPx = resources.getDimensionPixelSize(R.dimen.dp_18)

                layoutParams.width = widthPx
                layoutParams.height = widthPx

                // 设置左、右 margin
                layoutParams.marginStart = marginWidthPx
                layoutParams.marginEnd = marginWidthPx


            }
            // 居中
            layoutParams.gravity = Gravity.CENTER
            // 应用新的布局参数
            binding.lottiePro.scaleType = ImageView.ScaleType.FIT_CENTER
            // Reassigning layoutParams makes the view request a new layout; mutating the object
            // alone does not.
            binding.lottiePro.layoutParams = layoutParams
        }


        val animationPath = if (isDiscount) {
            "anim_json/animation_pro_discount.json"
        } else {
            "anim_json/animation_pro_mask_dark.json"
        }

        // Skipping an unchanged path avoids restarting the animation on every refresh;
        // onDestroyView clears the field, so a new view loads its file again.
        if (currentProAnimation != animationPath) {
            currentProAnimation = animationPath
            binding.lottiePro.apply {
                try {
                    setImageAssetsFolder("anim_res/")
                    setAnimation(animationPath)
                    repeatCount = LottieDrawable.INFINITE
                } catch (error: Exception) {
                }

            }
        }

        // Subscribers get a hidden card with a paused animation; everyone else sees it playing.
        if (isSubscribed) {
            binding.cvPro.isVisible = false
            binding.lottiePro.pauseAnimation()
        } else {
            binding.cvPro.isVisible = true
            binding.lottiePro.isVisible = true
            binding.lottiePro.playAnimation()
        }
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        val screenWidth = resources.displayMetrics.widthPixels
        // navAdapter is null until setupNavigation has run, and then nothing is rebuilt; items
        // already exclude nulls.
        navAdapter?.let {
            setupNavigation(screenWidth, it.items)
        }
        // Tablets get a dp_268 wide container, other devices dp_224.
        val home = DeviceUtils.isTablet(context)
        binding.homeContainer.layoutParams = binding.homeContainer.layoutParams.apply {
            if (home) {
                width = resources.getDimension(R.dimen.dp_268).toInt()
            } else {
                width = resources.getDimension(R.dimen.dp_224).toInt()
            }
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Logger2.log(4, " HomeFragment ", " onCreate ")
        val viewModel = mainViewModel
        // Runs on the IO dispatcher in the view model's scope, so the load is not bound to the
        // fragment's view.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.loadBottomItems()
        }
        // Logged once per fragment creation, not on each view recreation.
        com.google.android.play.core.integrity.PageViewLogger.logPageView(requireContext().applicationContext, "home_page")
    }

    override fun onDestroyView() {
        // Cancels a pending refresh so it cannot run after this view is gone, and clears the path
        // so the next view reloads its animation.
        binding.cvPro.removeCallbacks(proRefresher)
        currentProAnimation = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        val display = resources.displayMetrics.density
        Logger2.log(4, "HomeFragment", " onResume scale $display")
        // Each resume re-reads the subscription so the card reflects purchases made elsewhere.
        refreshPro()
        if (isParsingImage) {
            isParsingImage = false
            Logger2.log(4, "HomeFragment", " onResume isImageParsing false")
        }
    }

    override fun onStart() {
        super.onStart()
        val monitor = mainViewModel.storageConnectivity
        val list = listOf("-irn")
        // The connectivity check runs only when LocaleUtils matches the list; appContext!! throws
        // if the application context is null.
        if (LocaleUtils.isLanguageSupported(AppApplication.appContext!!, list)) {
            monitor.checkConnectivity(StorageEndpoint)
        }
    }


    /**
     * Null entries are dropped before reaching the base adapter, so adapter positions count only
     * non-null nodes, while list keeps the original input.
     */
    inner class NavAdapter(val list: List<NavigationNode?>) :
        BaseQuickAdapter<NavigationNode, RecyclerView.ViewHolder>(list.filterNotNull()) {

        inner class NavViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            lateinit var binding: ItemEditBottomBinding

        }

        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(context)
            val binding = ItemEditBottomBinding.inflate(inflater, parent, false)
            val holder = NavViewHolder(binding.root)
            // lateinit is assigned right after construction, before onBindViewHolder can read it.
            holder.binding = binding

            return holder
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder, position: Int, item: NavigationNode?
        ) {

            // The cast holds because onCreateViewHolder only creates NavViewHolder.
            val navViewHolder = holder as NavViewHolder

            val navBinding = navViewHolder.binding

            // A null item returns early and leaves the holder's previous content.
            val navigationNode = item ?: return

            navBinding.ivNavigationIcon.setBackgroundResource(navigationNode.iconRes)
            navBinding.tvNavigationName.setText(context.getString(navigationNode.nameRes))

        }

    }
}
