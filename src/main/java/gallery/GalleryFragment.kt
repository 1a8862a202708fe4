/*
 * Runs the gallery screen. It reads launch arguments into the fragment-scoped GalleryViewModel
 * (title, edit mode, target editor activity), shows a permission banner on Android 14+ and builds
 * the photo/portrait tabs. On a fresh start it also adds GalleryDetailsFragment into the
 * navigation container. NavigationViewModel comes from the activity's store, while mode, selected
 * tab and selection indices live in the global RxPreconditions object, which back handling and
 * TabSelectionListener both write. Back presses are debounced through TimingState.startTime. In
 * mode 0 a back press toggles the group navigation panel instead of leaving the page.
 */
package gallery

import android.animation.ObjectAnimator
import android.content.SharedPreferences
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.viewbinding.ViewBinding
import app.net.throttleClicks
import app.curve.GalleryCache
import app.curve.saveFileToCache
import app.events.model.PermissionSettingCloseEvent
import app.image.BuildVersion
import app.image.DisplayUtils
import app.image.EventBus
import app.imageutil.PermissionGroups
import app.types.EditMode
import app.navigation.FragmentNavigator
import permissions.PermissionUtils
import app.state.RxPreconditions
import app.storage.prefs.PreferencesFactory
import app.ui.AiCartoonListFragment
import app.ui.AiEditToolsFragment
import app.ui.FragmentNavigationUtils
import app.ui.GuideFragment
import app.ui.base.BaseFragment
import app.ui.edit.CallbackDispatcher2
import app.ui.edit.FragmentActionHandler4
import app.ui.edit.FragmentClickListener
import app.ui.edit.MultiActionCallback4
import app.util2.PrefsHelper
import app.viewmodel3.GalleryViewModel
import app.viewmodel3.NavigationViewModel
import app.viewmodel3.ScheduleInactivityReminderAction
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentGalleryBinding
import com.alnolix.midaza.ui.activity.ImageAIEditActivity
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.utils.normal.ViewHideRunnable
import com.smarx.notchlib.INotchScreen.NotchScreenInfo
import com.smarx.notchlib.NotchLayoutUtils
import androidx.lifecycle.Observer
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import kotlin.math.abs

class GalleryFragment : BaseFragment<FragmentGalleryBinding>() {

    /**
     * Resolved from the host activity's store, creation extras and factory, so this instance
     * outlives the fragment's view and belongs to the activity.
     */
    private val galleryViewModel: NavigationViewModel by createViewModelLazy(NavigationViewModel::class, { requireActivity().viewModelStore }, { requireActivity().defaultViewModelCreationExtras }, { requireActivity().defaultViewModelProviderFactory })
    /**
     * Flipped by onBackPressed in mode 0 and reset to false on a fresh start in setupViews.
     */
    var navigationShown = false
    /**
     * Unsynchronized lazy owner that points back at this fragment, so pageViewModel is scoped to
     * the fragment's own store.
     */
    private val ownerLazy = lazy(LazyThreadSafetyMode.NONE) { this }
    /**
     * Uses empty creation extras and the fragment's default factory if the owner is not a
     * HasDefaultViewModelProviderFactory.
     */
    private val pageViewModel: GalleryViewModel by createViewModelLazy(GalleryViewModel::class, { ownerLazy.value.viewModelStore }, { (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty }, { (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: defaultViewModelProviderFactory })
    private val tabTitles = listOf(R.string.photo, R.string.portrait)
    /**
     * Moves the title bar clear of the notch using the reported info, then makes the guide page
     * container fully opaque.
     */
    override fun onNotchInfo(notchScreenInfo: NotchScreenInfo) {
        NotchLayoutUtils.applyNotchMargin(binding.layoutGalleryTitle, notchScreenInfo)
        binding.guidePageContainer.setAlpha(1.0f)
    }

    /**
     * bundle is the saved state; null means a fresh start, and only that case adds the child
     * fragment, the cartoon guide and the reminder.
     */
    override fun setupViews(bundle: Bundle?) {
        // Stays false when there are no arguments; otherwise it takes the with-animation flag and
        // becomes the delay value passed to GalleryDetailsFragment.
        var flag = false
        RxPreconditions.galleryReady = true
        // Title taps are throttled to at most one per 500 ms before reaching the handler.
        throttleClicks(500, binding.galleryTitleContainer).subscribe(CallbackDispatcher2(FragmentActionHandler4(this, 1), 2))
        binding.btnGalleryBack.setOnClickListener(FragmentClickListener(this, 1))
        // Observed with viewLifecycleOwner, so the observer is dropped when this view is
        // destroyed.
        getViewModel().uiState.observe(viewLifecycleOwner, Observer(MultiActionCallback4(3, this)))
        val args: Bundle? = arguments
        if (args != null) {
            val withAnimation = args.getBoolean("Key.Gallery.With.Animation", false)
            val moduleFrom = args.getString("Key.Gallery.Module.From")
            val routePath = args.getString("key.Function.Route.Path")
            val suppressRecommendation = args.getBoolean("key.Suppress.Feature.Recommendation", false)
            // The title is only overwritten when a route path is passed; otherwise the view model
            // keeps its current title.
            if (routePath != null) {
                getViewModel().title = routePath
            }
            // isLoading mirrors the suppress-recommendation flag, which defaults to false.
            getViewModel().isLoading = suppressRecommendation
            val viewModel = getViewModel()
            // With a null or empty module name, pageMode and targetActivity keep their current
            // values. Example: "cutout" gives CUTOUT and ImageAIEditActivity.
            if (!TextUtils.isEmpty(moduleFrom)) {
                // Unknown module names fall back to the normal editor
                val editMode = when (moduleFrom) {
                    "normal" -> EditMode.NORMAL
                    "enhance" -> EditMode.ENHANCE
                    "cutout" -> EditMode.CUTOUT
                    "expand" -> EditMode.EXPAND
                    "cartoon" -> EditMode.CARTOON
                    else -> EditMode.NORMAL
                }
                viewModel.pageMode = editMode
                // Only NORMAL opens ImageEditActivity; every other mode opens ImageAIEditActivity.
                viewModel.targetActivity = (
                    when (editMode) {
                        EditMode.NORMAL -> ImageEditActivity::class.java
                        else -> ImageAIEditActivity::class.java
                    }
                )
            }
            flag = withAnimation
        }
        getViewModel()
        // The title is taken from the cached directory at RxPreconditions.startIndex. updateTitle
        // skips an empty name but still updates the title's clickability.
        updateTitle(GalleryCache.getDirectoryName(getHostActivity(), RxPreconditions.startIndex))
        // Picks the permission set for the OS level (visual media on 14+, media images on 13,
        // legacy storage below). The banner shows only on Android 14+ when that set is missing, so
        // on older versions it is hidden even without permission.
        if (!PermissionUtils.hasPermissions(getAppContext(), (if ((BuildVersion.isAtLeastAndroid14())) PermissionGroups.mediaImagesAndVisualPermissions else if ((BuildVersion.isAtLeastAndroid13())) PermissionGroups.readMediaImagesPermissions else PermissionGroups.legacyStoragePermissions)) && BuildVersion.isAtLeastAndroid14()) {
            val galleryBinding: FragmentGalleryBinding = binding
            galleryBinding.layoutPermissionSetting.visibility = View.VISIBLE
            // Focus is requested on the tip 500 ms later, once the banner has been laid out.
            galleryBinding.permissionTip.postDelayed(FocusTask(galleryBinding.permissionTip), 500)
            galleryBinding.toSettingButton.setOnClickListener(ClickAction(this, 0))
            galleryBinding.permissionCloseIcon.setOnClickListener(PermissionSettingClickListener(this))
        } else {
            binding.layoutPermissionSetting.visibility = View.GONE
        }
        // Tabs are added in tabTitles order, so RxPreconditions.flags indexes into this
        // list.
        for (titleRes in tabTitles) {
            binding.textTabLayout.addTab(binding.textTabLayout.newTab().setText(getString(titleRes)))
        }
        // Wraps the stock indicator so it is drawn 26 dp wide and centered under the selected tab.
        binding.textTabLayout.setSelectedTabIndicator(CenteredIndicatorDrawable(DisplayUtils.dpToPx(getAppContext(), 26.0f).toFloat(), binding.textTabLayout.getTabSelectedIndicator()))
        // Restores the saved tab before the listener is attached, so this selection posts no
        // tab-change event.
        binding.textTabLayout.selectTab(binding.textTabLayout.getTabAt(RxPreconditions.flags))
        binding.textTabLayout.addOnTabSelectedListener(TabSelectionListener())
        // Skipped when restoring from saved state.
        if (bundle == null) {
            navigationShown = false
            // Mode 1 makes onBackPressed reset the selection state and route through
            // handleBackNavigation.
            RxPreconditions.mode = 1
            val delayBundle = Bundle()
            // delay is true only when the gallery was opened with the animation flag.
            delayBundle.putBoolean("delay", flag)
            FragmentNavigator.showFragment(
                this,
                GalleryDetailsFragment::class.java,
                binding.navigationFragment.id,
                R.anim.anim_default,
                R.anim.slide_top_out,
                R.anim.anim_default,
                R.anim.slide_top_out,
                delayBundle,
                false,
                true
            )
            // Only cartoon mode has a first-run guide; every other mode does nothing here.
            when (getViewModel().pageMode) {
                EditMode.CARTOON -> {
                    // Show the cartoon help guide only once
                    if (!PrefsHelper.readPrefBoolean(
                            AppApplication.appContext!!,
                            "AppData",
                            "getInstance(...)",
                            "HasShowCartoonHelp",
                            false
                        )
                    ) {
                        // Marks the guide as shown in the AppData preferences before adding it, so
                        // it is offered at most once.
                        val editor: SharedPreferences.Editor = PreferencesFactory.getInstance(
                            AppApplication.appContext,
                            "AppData"
                        )
                        editor.putBoolean("HasShowCartoonHelp", true)
                        val guideBundle = Bundle()
                        guideBundle.putInt("guide_primary_key", 113)
                        guideBundle.putInt("guide_secondary_key", 113)
                        // The guide goes into the host activity's fragment_container, above this
                        // whole fragment, not into a child container.
                        FragmentNavigator.addFragment(
                            getHostActivity(),
                            GuideFragment::class.java,
                            R.id.fragment_container,
                            guideBundle,
                            true,
                            false
                        )
                    }
                }
                else -> Unit
            }
            // Launched on the activity-scoped view model's scope, so the reminder is not tied to
            // this fragment's view.
            val value = galleryViewModel
            value.viewModelScope.launch { ScheduleInactivityReminderAction(value)() }
        }
    }


    override fun createBinding(layoutInflater: LayoutInflater): FragmentGalleryBinding {
        return FragmentGalleryBinding.inflate(layoutInflater, null, false)
    }

    /**
     * Public accessor through which ArrowAnimatorListener reaches the fragment-scoped
     * GalleryViewModel.
     */
    fun getViewModel(): GalleryViewModel {
        return pageViewModel
    }

    /**
     * Animates the arrow from its current angle to the given absolute rotation over 300 ms. A
     * false isFirstLoad means a rotation is already running, so the call is dropped.
     */
    fun animateArrow(rotation: Float) {
        if (!getViewModel().isFirstLoad) {
            return
        }
        val animator = ObjectAnimator.ofFloat(
            binding.btnGalleryArrow,
            "rotation",
            *floatArrayOf(rotation)
        )
        animator.setDuration(300)
        animator.addListener(ArrowAnimatorListener(this))
        animator.start()
    }

    /**
     * Returning true consumes the press; false comes only from the default handling in
     * handleBackNavigation.
     */
    override fun onBackPressed(): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore back presses repeated within 300 ms
        if (abs(currentTimeMillis - TimingState.startTime) < 300) {
            return true
        }
        var pageCode: Int = 0
        TimingState.startTime = currentTimeMillis
        // Any nonzero mode clears the selection state to its empty defaults (indices -1, counts 0,
        // empty label), keeps mode at 1 and delegates the back step.
        if (RxPreconditions.mode != 0) {
            RxPreconditions.mode = 1
            RxPreconditions.label = ""
            RxPreconditions.startIndex = -1
            RxPreconditions.endIndex = -1
            RxPreconditions.count = 0
            RxPreconditions.position = -1
            RxPreconditions.offset = 0
            return handleBackNavigation()
        }
        // In mode 0 presses alternate. The first sets navigationShown true, shows the panel and
        // reports page code 0; the next sets it false and reports 1 without hiding anything here.
        navigationShown = !navigationShown
        var galleryViewModel = getViewModel()
        if (navigationShown) {
            showNavigation(true)
        } else {
            pageCode = 1
        }
        galleryViewModel.updatePageCode(pageCode)
        return true
    }

    /**
     * Chooses the return screen from pageMode's ordinal, which is the constant's declaration
     * position in EditMode, so reordering EditMode changes these routes.
     */
    fun handleBackNavigation(): Boolean {
        when (getViewModel().pageMode.ordinal) {
            // Ordinals 1, 2 and 3 open AiEditToolsFragment and 4 opens AiCartoonListFragment; any
            // other ordinal, including 0, falls to the activity's default back handling.
            1 -> {
                FragmentNavigationUtils.showFragment(
                    requireActivity() as AppCompatActivity,
                    AiEditToolsFragment::class.java,
                    R.anim.slide_left_in,
                    R.anim.slide_right_out,
                    R.anim.anim_default,
                    R.anim.anim_default,
                    null as Bundle?,
                    false
                )
                return true
            }
            2, 3 -> {
                FragmentNavigationUtils.showFragment(
                    requireActivity() as AppCompatActivity,
                    AiEditToolsFragment::class.java,
                    R.anim.slide_left_in,
                    R.anim.slide_right_out,
                    R.anim.anim_default,
                    R.anim.anim_default,
                    null as Bundle?,
                    false
                )
                return true
            }
            4 -> {
                FragmentNavigationUtils.showFragment(
                    requireActivity() as AppCompatActivity,
                    AiCartoonListFragment::class.java,
                    R.anim.slide_left_in,
                    R.anim.slide_right_out,
                    R.anim.anim_default,
                    R.anim.anim_default,
                    null as Bundle?,
                    false
                )
                return true
            }
            else -> return FragmentNavigationUtils.handleBackPressed(requireActivity() as AppCompatActivity)
        }
    }

    /**
     * Showing only makes the group container visible. Hiding removes GalleryGroupFragment from the
     * child manager, puts mode back to 1 and posts ViewHideRunnable after 300 ms.
     */
    fun showNavigation(show: Boolean) {
        if (show) {
            binding.navigationGroupFragment.visibility = View.VISIBLE
            return
        }
        FragmentNavigator.removeFragment(
            getChildFragmentManager(),
            GalleryGroupFragment::class.java
        )
        RxPreconditions.mode = 1
        EventBus.postDelayed(ViewHideRunnable(this, 1), 300)
    }

    /**
     * Title text changes only for a non-empty value. Clickability, enabled state and arrow
     * visibility always follow GalleryCache.hasMedia(), so with no media the title can't be tapped
     * and the arrow is gone.
     */
    fun updateTitle(title: String?) {
        val hasMedia = GalleryCache.hasMedia()
        if (!TextUtils.isEmpty(title)) {
            binding.tvGalleryTitle.setText(title)
        }
        binding.galleryTitleContainer.isClickable = hasMedia
        binding.galleryTitleContainer.isEnabled = hasMedia
        binding.btnGalleryArrow.visibility =
            if (hasMedia) View.VISIBLE else View.GONE
    }

    /**
     * Cancels pending view-model work and any running cache job first, so loadJob holds only the
     * new save job. That job runs on GalleryCache's own scope, not on this fragment's.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        getViewModel().cancelPendingTask()
        GalleryCache.loadJob?.cancel(null)
        GalleryCache.loadJob = GalleryCache.scope.launch { saveFileToCache() }
    }

    /**
     * Delivered on the main thread; hides the permission banner when its close event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PermissionSettingCloseEvent) {
        binding.layoutPermissionSetting.visibility = View.GONE
    }

    /**
     * Whenever the fragment resumes with no cached directories, the navigation panel is hidden,
     * which also removes the group fragment and resets mode to 1.
     */
    override fun onResume() {
        super.onResume()
        if (!GalleryCache.directories.isNullOrEmpty()) {
            return
        }
        showNavigation(false)
    }

}
