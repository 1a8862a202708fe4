/*
 * Shows the makeup eye panel as a ViewPager2 of MakeupPagerAdapter pages, with tabs linked through
 * TabLayoutMediator. initView and enableReady post the panel sizes and a transform-changed flag to
 * MakeupViewModel2. enableReady and disableReady post a page state that carries the visible flag
 * and the edit type name. initView also wires the live data observers. A ParamChangedEvent on the
 * main thread refreshes the unlock state for pro users while the fragment is ready.
 */
package app.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import app.editor2.EditorManager
import androidx.fragment.app.viewModels
import androidx.fragment.app.activityViewModels
import app.background.ColorCacheHolder
import app.billing2.SubscriptionManager
import app.collections.ActionFunction
import app.edit.viewmodel.MakeupEyeViewModel
import app.edit.viewmodel.MakeupViewModel2
import app.editor.adapter.MakeupPagerAdapter
import app.events.model.ParamChangedEvent
import logging.Logger2
import app.makeup.state.MakeupCoordinatorPage
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentMakeupTabLayoutBinding
import com.alnolix.midaza.utils.normal.ReportCallback
import com.google.android.material.tabs.TabLayoutMediator
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import java.util.Arrays

class MakeupEyeFragment : BaseEditFragment<FragmentMakeupTabLayoutBinding>() {

    /**
     * The store owner comes from FragmentRefreshAction; the cast throws if that call returns
     * anything else.
     */
    private val editViewModel: MakeupViewModel2 by viewModels(
        ownerProducer = { FragmentRefreshAction(this, 0).invoke() as ViewModelStoreOwner }
    )

    private val makeupEyeViewModel: MakeupEyeViewModel by viewModels()

    /** The editor's coordinate pages (shared with the activity). */
    val coordinatorViewModel: app.viewmodel3.CoordinatorViewModel2 by activityViewModels()

    /** Posts the panel sizes again for the page now shown. */
    fun refreshPanel() = refreshEditorSize()

    /**
     * Created once in initView and kept on the fragment, so a recreated view reuses the same
     * adapter.
     */
    var editAdapter: MakeupPagerAdapter? = null
    fun getMakeupViewModel(): MakeupEyeViewModel {
        return makeupEyeViewModel
    }

    /**
     * Posts the dp_143 and dp_173 sizes in pixels, a flag that is true when the container
     * transform differs element by element from computeBounds(), and those bounds. computeBounds()
     * is called twice, so the flag and the posted array come from separate calls.
     */
    fun refreshEditorSize() {
        val context = AppApplication.mContext
        val matrix3 = EditorManager.getInstance(context).containerItem.getTransform()
        editViewModel.postFaceResult(
            resources.getDimension(R.dimen.dp_143).toInt(),
            resources.getDimension(R.dimen.dp_173).toInt(),
            !Arrays.equals(matrix3, computeBounds()), computeBounds()
        )
    }

    override fun initView(savedInstanceState: Bundle?) {

        isViewPrepared = true
        Logger2.log("MakeupEyeFragment", "afterCreate: savedInstanceState == null ? ${savedInstanceState == null}")


        refreshEditorSize()

        if (editAdapter == null) {
            editAdapter = MakeupPagerAdapter(this)
        }

        // The tab for key 4005 is used only when the parent is a MakeupFragment. Any other parent,
        // or a null result, gives 0.
        val focusedPos = (if (parentFragment is MakeupFragment) MakeupFragment.getTabPosition(4005) else null) ?: 0

        val editViewPager = binding.editViewPager
        editViewPager.registerOnPageChangeCallback(MakeupPageChangeListener(this))
        editViewPager.setAdapter(editAdapter)
        // Swiping is off, so pages change only through tab selection or setCurrentItem.
        editViewPager.setUserInputEnabled(false)
        // -1 is ViewPager2's default limit, which leaves offscreen pages to RecyclerView's own
        // caching.
        editViewPager.setOffscreenPageLimit(-1)
        // The page is set without animation before the mediator attaches, so the tabs start on
        // focusedPos.
        editViewPager.setCurrentItem(focusedPos, false)
        val textTabLayout = binding.textTabLayout
        textTabLayout.setSelectedTabIndicatorColor(ColorCacheHolder.getInstance().accentColor)

        textTabLayout.addOnTabSelectedListener(
            TabTextSelectedListener(
                this
            )
        )
        // The arguments turn on auto-refresh and turn off smooth scrolling on tab clicks;
        // MakeupSubTabConfigurator sets up each tab.
        TabLayoutMediator(
            binding.textTabLayout,
            binding.editViewPager,
            true,
            false,
            MakeupSubTabConfigurator(this, focusedPos)
        ).attach()

        // Moves the indicator to focusedPos and marks that tab as selected, without animation.
        binding.textTabLayout.setScrollPosition(focusedPos, 0f, true)

        // All observers use viewLifecycleOwner, so they stop when the view is destroyed and are
        // added again in the next initView.
        editViewModel.intLiveData.observe(this.viewLifecycleOwner) { ActionFunction(this, 2).invoke(it) }
        editViewModel.uiEventLiveData.observe(
            this.viewLifecycleOwner,
            FragmentActionHandler6(this, 2)
        )
        editViewModel.saveEnabledLiveData.observe(this.viewLifecycleOwner) { FragmentStateHandler(this, 0).invoke(it) }
        getImageEditingViewModel().dialogState.observe(viewLifecycleOwner, Observer { FragmentResultHandler3(this, 1).invoke(it) })
        // Called after the observers are registered.
        makeupEyeViewModel.requestLiveData()
    }

    override fun createBinding(inflater: LayoutInflater): FragmentMakeupTabLayoutBinding {
        return FragmentMakeupTabLayoutBinding.inflate(inflater, null, false)
    }

    companion object {
        /**
         * Selected tabs use the shared accent color, the same color as the indicator; other tabs
         * use text_primary_alpha.
         */
        fun applyTabTextColor(fragment: MakeupEyeFragment, textTabView: TextView, isSelected: Boolean) {
            val color = if (isSelected) {
                ColorCacheHolder.getInstance().accentColor
            } else {
                fragment.resources.getColor(R.color.text_primary_alpha, null)
            }
            textTabView.setTextColor(color)
        }
    }

    /**
     * Matches the dp_173 size posted in refreshEditorSize.
     */
    override fun getPanelHeightRes(): Int {
        return R.dimen.dp_173
    }

    /**
     * postValue delivers on the main thread later, so a quick disable then enable may leave only
     * the last state observed.
     */
    override fun disableReady() {
        isViewPrepared = false
        val viewModel = getMakeupViewModel()
        viewModel.stateLiveData.postValue(
            MakeupCoordinatorPage(
                false,
                viewModel.editType.name
            )
        )

    }

    override fun enableReady() {
        isViewPrepared = true
        Logger2.log("MakeupEyeFragment", "onFragmentVisible")


        refreshEditorSize()

        val viewModel = getMakeupViewModel()
        val makeupType = viewModel.editType
        viewModel.stateLiveData.postValue(MakeupCoordinatorPage(true, makeupType.name))
    }

    /**
     * Does nothing unless isReady() is true and the subscription is pro.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        if (isReady() && SubscriptionManager.getInstance12(context).isPro()) {
            unlockManager.refresh()
            showUnlockPrompt()
        }
    }

}
