package app.ui.edit

import android.animation.AnimatorSet
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.edit.viewmodel.AreaEditViewModel
import app.editor.adapter.EditPagerAdapter2
import app.velsator.SelectiveBubbleController
import app.viewmodel3.ImageEditingViewModel2
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomSelectiveBinding
import com.alnolix.midaza.widget.bottom.TabEditBottomItem
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import manager.UnlockManager
import midaza.bodyeditor.faceapp.R

/**
 * Selective adjust page (menu id 14021): two tabs, Area and Selective, in a ViewPager2 whose
 * pages share [areaViewModel] through this fragment.
 */
class TabEditFragment : BaseEditFragment4<FragmentBottomSelectiveBinding>() {

    /** Shared with the child pages, which ask for it with requireParentFragment() as owner. */
    val areaViewModel: AreaEditViewModel by viewModels()
    @get:JvmName("getImageEditingViewModelValue") private val imageEditingViewModel: ImageEditingViewModel2 by activityViewModels()
    fun getImageEditingViewModel(): ImageEditingViewModel2 = imageEditingViewModel

    /** Bubbles over the image; the Selective page shows and hides them. */
    val bubbleController = SelectiveBubbleController()

    enum class RegionState { NONE, INITIALIZED }

    /** INITIALIZED once the touch operation holds the regions; until then stored values count. */
    var regionState = RegionState.NONE

    var adapter: EditPagerAdapter2? = null

    /** The page the tabs show as selected. */
    var currentTab = 0

    /** Set when the user switched pages, so the touch operation is redrawn. */
    var pageSwitched = false

    /** Set once closing began. */
    var isTransitioning = false

    /** Controls take clicks only while enabled. */
    var enabled = true

    /** Tab colour animations; cancelled when the page closes. */
    val transitionHelper = AnimatorSet()

    val selectedRes = AppApplication.appContext!!.getColor(R.color.text_primary)
    val normalRes = AppApplication.appContext!!.getColor(R.color.text_primary_alpha)

    var exitCallback: ReshapeFragment.ExitCallback? = null

    /** Told when the area preview opens. */
    fun interface EnterListener {
        fun onEnter()
    }

    var enterListener: EnterListener? = null

    /** Set once the area preview opened (FragmentRunnable kind 1); later selections only move it. */
    var isPreviewOpened = false

    /** Index of the area shown in the preview; -1 before any. */
    var selectedIndex = -1

    private val unlockManager = UnlockManager.getInstance()

    /** The page is locked while a used item needs Pro and the user has none. */
    inner class LockState {
        fun isLocked(): Boolean = unlockManager.needsProUnlock()
    }

    private val lockState = LockState()
    fun getLockState(): LockState = lockState

    override fun createBinding(inflater: LayoutInflater): FragmentBottomSelectiveBinding =
        FragmentBottomSelectiveBinding.inflate(inflater, null, false)

    override fun getStartDimen() = R.dimen.dp_143
    override fun getBottomDimen() = R.dimen.dp_143

    override fun initView(savedInstanceState: Bundle?) {
        val pagerAdapter = EditPagerAdapter2(this)
        adapter = pagerAdapter
        binding.viewPager.adapter = pagerAdapter
        // Pages switch through the tabs only.
        binding.viewPager.isUserInputEnabled = false
        binding.viewPager.registerOnPageChangeCallback(PagerSelectionListener(this))
        TabLayoutMediator(binding.textTabLayout, binding.viewPager, EditBottomTabConfigurator4(this)).attach()
        binding.textTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                currentTab = tab.position
                BodyAdjustCallback(this@TabEditFragment, 2).invoke(null)
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        binding.layoutBottomToolbar.ivBtnApply.setOnClickListener(AdjustClickListener(this))
        binding.layoutBottomToolbar.ivBtnCancel.setOnClickListener {
            if (enabled && !isTransitioning) StateEventLambda(this, 1).invoke(null)
        }
        val keyHandler = FragmentStateHandler2(this, 1)
        areaViewModel.event.observe(viewLifecycleOwner) { keyHandler(it) }
        postVisibility(binding.viewPager, true)
    }

    /** Rebinds each tab's item with the selected or normal colour. */
    fun refreshTabs() {
        val tabs = binding.textTabLayout
        for (i in 0 until tabs.tabCount) {
            val item = tabs.getTabAt(i)?.customView?.findViewById<TabEditBottomItem>(R.id.tab_item) ?: continue
            val selected = i == currentTab
            item.bind(if (selected) selectedRes else normalRes, selected)
        }
    }

    /** Hides the bubbles before apply. */
    fun hideMenu() {
        bubbleController.hideAdjustBubble()
        bubbleController.hideAreaTypeBubble()
    }

    fun setControlsEnabled(value: Boolean) {
        enabled = value
        binding.layoutBottomToolbar.ivBtnApply.isEnabled = value
        binding.layoutBottomToolbar.ivBtnCancel.isEnabled = value
        binding.textTabLayout.visibility = if (value) View.VISIBLE else View.INVISIBLE
    }

    /** Removes what the page put over the image once it closes. */
    fun onPanelClosed() {
        hideMenu()
        regionState = RegionState.NONE
    }

    override fun onDestroyView() {
        transitionHelper.cancel()
        super.onDestroyView()
    }
}
