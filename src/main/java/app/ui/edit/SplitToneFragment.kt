package app.ui.edit

import app.editor.adapter.SplitToneAdapter
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.background.ColorCacheHolder
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomSplitToneBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.widget.bottom.TabEditBottomItem
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import app.edit.viewmodel.SplitToneViewModel
import app.editor.EventLogger
import app.events.EventBus
import kotlinx.coroutines.launch
import app.hsl.model.SplitToneSettings
import midaza.bodyeditor.faceapp.R
import app.makeup.state.SeekbarConfigRequest
import sollelia.GLSolleLiaItem
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.EditorStateViewModel

/**
 * Fragment for managing split tone adjustments.
 */
class SplitToneFragment : BaseEditFragment4<FragmentBottomSplitToneBinding>() {
    
    /** ViewModel for managing split tone state */
    val mainViewModel: SplitToneViewModel by viewModels()
    
    /** Other ViewModels */
    val splitToneViewModel: EditorStateViewModel by activityViewModels()
    val colorViewModel: CoordinatorViewModel2 by activityViewModels()
    
    // Adapter and data lists
    val itemAdapter = SplitToneAdapter(emptyList())
    val highlightItems = mutableListOf<SplitToneSettings>()
    val shadowItems = mutableListOf<SplitToneSettings>()

    var tabPosition = 0
    val defaultAlpha = ColorCacheHolder.getInstance().dominantColor
    val textColor = AppApplication.appContext!!.getColor(R.color.text_primary_alpha)

    override fun createBinding(inflater: LayoutInflater): FragmentBottomSplitToneBinding =
        FragmentBottomSplitToneBinding.inflate(inflater, null, false)

    override fun getStartDimen() = R.dimen.dp_143
    override fun getBottomDimen() = R.dimen.dp_143

    /**
     * Every tab, listener and observer below is registered on each view creation, including
     * recreation.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Order sets tab indexes: updateItemList and applyParamChange map position 0 to type
        // 140150 and any other position to 140151.
        val tabTitles = listOf(
            getString(R.string.adjust_split_tone_highlights),  // tab 0
            getString(R.string.adjust_split_tone_shadows),      // tab 1
        )
        
        // Setup tabs
        tabTitles.forEach { title ->
            val tab = binding!!.tabLayout.newTab()
            // Inflated with no parent because the tab takes the view through setCustomView.
            val customView = LayoutInflater.from(hostContext).inflate(R.layout.item_edit_bottom_tab, null)
            customView.findViewById<TabEditBottomItem>(R.id.tab_item).apply {
                bindTitle(title); bind(textColor, false)
            }
            tab.setCustomView(customView)
            binding!!.tabLayout.addTab(tab)
        }
        binding!!.tabLayout.addOnTabSelectedListener(TabSelectionListener2(this))
        
        binding!!.ivBtnCancel.setOnClickListener(ToolClickListener2(this, 0))
        binding!!.ivBtnApply.setOnClickListener(DebouncedClickHandler(this, 0))
        // Clicks on items less than 300 ms apart are dropped.
        itemAdapter.setOnItemClickListener(DebouncedClickListener(300L, SplitToneItemClickListener(this)))
        
        binding!!.rvItemList?.apply {
            layoutManager = CenterLayoutManager(hostContext, RecyclerView.HORIZONTAL, false)
            adapter = itemAdapter
            animation = null
        }
        
        // Subscribe to ViewModel
        mainViewModel.itemsLiveData.observe(viewLifecycleOwner, SplitToneUpdateHandler(this))
        mainViewModel.selectedItemLiveData.observe(viewLifecycleOwner, PresetCallback(0, this))
        splitToneViewModel.secondaryResult.observe(viewLifecycleOwner) { PresetAnimationCallback(this, 0).invoke(it) }
        mainViewModel.statusLiveData.observe(viewLifecycleOwner) { EventDispatcher(this, 1).invoke(it) }
        mainViewModel.finished.observe(viewLifecycleOwner) { EditFragmentCallback(this, 2).invoke(it) }
        
        showPanel()
        postVisibility(binding!!.rvItemList, true)
        rightCallback?.invoke()
        val viewModel = mainViewModel
        // Runs in the ViewModel's scope, so loading is not tied to the view's lifecycle.
        viewModel.viewModelScope.launch { viewModel.getSplitToneList() }
    }

    /**
     * Handle the back key.
     * Only the first request clears and resets the split tone state.
     */
    override fun allowBack(): Boolean {
        // Back is always allowed; the flag only keeps the clear and reset from running twice.
        if (mainViewModel.isBackRequested) return true
        mainViewModel.isBackRequested = true
        splitToneViewModel.clear()
        mainViewModel.resetSplitTone()
        return true
    }

    /**
     * Called when the view is destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Also cleared here, so the state is cleared even when the panel closes without a back
        // press.
        splitToneViewModel.clear()
    }

    /**
     * Called when the Fragment enters the visible state.
     * Disables texture touch while this panel is open.
     */
    override fun onResume() {
        super.onResume()
        val touchItem = GLTouchManager.getInstance().touchCallback?.operation
        // Only a GLSolleLiaItem is switched off; other current items are left as they are.
        if (touchItem is GLSolleLiaItem) touchItem.interactive = false
    }

    /**
     * Called when the Fragment is no longer visible.
     * Re-enables texture touch.
     */
    override fun onStop() {
        super.onStop()
        val touchItem = GLTouchManager.getInstance().touchCallback?.operation
        // Switched back on in onStop rather than onPause, so touch stays off while the fragment is
        // paused but not yet stopped.
        if (touchItem is GLSolleLiaItem) touchItem.interactive = true
    }
    
    fun applyParamChange(info: SplitToneSettings?) {
        // A null setting changes nothing, and nothing is logged.
        if (info == null) return
        val type = info.id; val value = info.color
        
        mainViewModel.splitToneState.adjustProperty?.apply {
            // Type 140150 writes name; every other type writes tag.
            if (type == 140150) curveProperty?.name = value
            else curveProperty?.tag = value
        }
    
        EventLogger.logChange(true, EventBus.getInstance())
        mainViewModel.splitToneState.channelIndex = type
        // The seekbar value comes from the selected tab's type, not from the type just changed, so
        // the bar matches the visible tab.
        val displayType = if (binding!!.tabLayout.selectedTabPosition == 0) 140150 else 140151
        splitToneViewModel.primaryResult.value = SeekbarConfigRequest(type, mainViewModel.getItemInfo(displayType).second.toFloat())
    }
    
    fun updateItemList(position: Int) {
        val type = if (position == 0) 140150 else 140151
        val index = mainViewModel.getItemInfo(type).first
        // Swaps the list and restores the selection index stored for that tab's type; setting items
        // does not tell the list, so it is told after.
        if (position == 0) { itemAdapter.items = highlightItems; itemAdapter.selectedPosition = index }
        else { itemAdapter.items = shadowItems; itemAdapter.selectedPosition = index }
        itemAdapter.notifyDataSetChanged()
    }
}
