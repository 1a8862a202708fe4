package app.ui.edit

import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.billing.EffectPanelPresenter
import app.collage.BottomItemNodeEffect
import app.edit.viewmodel.EffectViewModel
import app.editor.adapter.CollageTabAdapter
import app.editor.adapter.FilterItemAdapter
import app.image.DisplayUtils
import app.ui.view.DimensionUtils
import app.compare.CompareMode
import app.editor2.EditorManager
import app.model2.StickerItem
import graphics.item.BaseItem
import xd.LayerListener
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentMenuFilterBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import kotlinx.coroutines.launch
import androidx.lifecycle.viewModelScope
import app.edit.viewmodel.EffectUiStateCollector
import logging.Logger2
import midaza.bodyeditor.faceapp.R

/**
 * The Effects tab: effect categories on top, the effects of all categories below; a tap applies
 * the effect as a layer over the photo, the slider sets its strength.
 */
class EffectMenuFragment : BaseBottomFragment<FragmentMenuFilterBinding>() {

    val viewModel: EffectViewModel by viewModels()
    val effectViewModel: EffectViewModel get() = viewModel
    fun getEffectMenuViewModel(): EffectViewModel = viewModel

    /** The layer list of applied effects and the strength slider's flow. */
    val playbackController = EffectPanelPresenter()

    val tabAdapter = CollageTabAdapter()
    val filterAdapter = FilterItemAdapter()
    var tabLayoutManager: CenterLayoutManager? = null
    var filterLayoutManager: CenterLayoutManager? = null
    val effectTabLayoutManager: CenterLayoutManager? get() = tabLayoutManager
    val linearLayoutManager: CenterLayoutManager? get() = filterLayoutManager

    /** Left offset that centres one effect row on screen. */
    var centerX = 0
    var startOffset = 0
    var isSuspended = false
    var matrixAnimating = false
    @set:JvmName("setPendingStateValue") var pendingState = false

    override fun createBinding(inflater: LayoutInflater) =
        FragmentMenuFilterBinding.inflate(inflater, null, false)

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        centerX = (DisplayUtils.getScreenWidth(requireContext()) / 2.0f - resources.getDimension(R.dimen.filter_item_width) / 2.0f).toInt()
        startOffset = DimensionUtils.dpToPixels(14f).toInt()
        val b = binding!!
        b.rvFilterTab.apply {
            tabLayoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false, 50)
            layoutManager = tabLayoutManager
            adapter = tabAdapter
            itemAnimator = null
        }
        b.rvFilter.apply {
            filterLayoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false, 50)
            layoutManager = filterLayoutManager
            adapter = filterAdapter
            itemAnimator = null
            addOnScrollListener(ScrollSettleTracker(this@EffectMenuFragment))
        }
        tabAdapter.setOnItemClickListener(DebouncedClickListener(300L, FilterItemClickListener(this)))
        filterAdapter.setOnItemClickListener(DebouncedClickListener(300L, MenuFilterListener(this, 1)))
        // "None" removes the effect layer.
        b.btnNone.setOnClickListener {
            filterAdapter.selectedPosition = -1
            filterAdapter.notifyDataSetChanged()
            viewModel.applyItemToPreview(null, true, false)
            showBottomMenu(false)
        }

        playbackController.host = viewModel
        viewModel.itemAdapter = playbackController
        playbackController.attach()
        lifecycleScope.launch { EffectOperationUiCoroutine(this@EffectMenuFragment).invokeSuspend() }
        lifecycleScope.launch { subscribeFlow() }
        viewModel.event.observe(viewLifecycleOwner, Observer(EffectMenuSubscriber(this, 1)))
        viewModel.promptEvent.observe(viewLifecycleOwner, Observer(ObserverA(this, 0)))
        // The list follows the repository's groups, favourites and download states (as the filter
        // menu starts FilterUiStateCollector).
        viewModel.viewModelScope.launch { EffectUiStateCollector(viewModel).collectUiState() }
        // Loads the effect list (again once the network comes back).
        viewModel.onConnected()
    }

    override fun onBackPressed(): Boolean = false

    fun isUiReady(): Boolean = isAdded && view != null && resumeHandled

    override fun setResumeHandled(resumeHandled: Boolean) {
        super.setResumeHandled(resumeHandled)
        viewModel.firstLoad = resumeHandled
    }

    fun setPendingState(pending: Boolean) {
        pendingState = pending
    }

    /** Marks item as current: its category tab is selected and the strength slider shows its value. */
    fun applyItemSelection(item: BottomItemNodeEffect) {
        val tab = tabOf(filterAdapter.items.indexOf(item))
        if (tab >= 0) tabAdapter.setSelectedPosition(tab)
        viewModel.setCurrentItemNode(item)
        showBottomMenu(true)
    }

    /** Applies the effect at position as a layer over the photo. */
    fun onItemClicked(item: BottomItemNodeEffect, position: Int) {
        if (filterAdapter.selectedPosition != position) {
            filterAdapter.selectedPosition = position
            filterAdapter.notifyDataSetChanged()
        }
        viewModel.currentItem = position
        val last = viewModel.findFirstSelectedItem().first
        val layer = viewModel.effectManager.createImageLayer(AppApplication.mContext, item, last)
        if (layer == null) {
            Logger2.log("EffectMenuFragment", "effect image not ready: ${item.name}")
            return
        }
        viewModel.applyItemToPreview(layer, true, false)
    }

    /** A pro effect picked by a free user: the host opens the Pro page. */
    fun showUnlockDialog(item: BottomItemNodeEffect) {
        (activity as? ImageEditActivity)?.openProPage("Effect_${item.name}")
    }

    fun refreshFilters() {
        filterAdapter.notifyDataSetChanged()
    }

    /** While the user scrolls the effects, the tab of the first visible effect is selected. */
    fun onUserScroll() {
        val first = filterLayoutManager?.findFirstVisibleItemPosition() ?: return
        val tab = tabOf(first)
        if (tab >= 0 && tab != tabAdapter.selectedPosition) {
            tabAdapter.setSelectedPosition(tab)
            binding?.rvFilterTab?.smoothScrollToPosition(tab)
        }
    }

    /** The category tab holding the effect at position: the last tab starting at or before it. */
    fun tabOf(position: Int): Int {
        if (position < 0) return -1
        return tabAdapter.items.indexOfLast { it.firstItemPosition <= position }
    }

    /** The editor's layer manager; it takes [itemListener]. */
    val historyManager = EditorManager.getInstance(AppApplication.mContext)

    /** A merge over the layer limit drops the effect selection (as the filter menu does). */
    val itemListener = object : LayerListener {
        override fun onLayersHidden(items: List<BaseItem>, cleared: Boolean) {
            if (cleared && resumeHandled && isAdded) {
                showBottomMenu(false)
                refreshSelectedState(null, true)
            }
        }
    }

    /** Opens the bottom panel at the effect menu's height (same layout as the filter menu). */
    fun expandBottomPanel() = openPanel(this, resources.getDimension(R.dimen.dp_173).toInt(), false)

    /** Selects the effect row of sticker (matched by name), none for null; scroll brings it into view. */
    fun refreshSelectedState(sticker: StickerItem?, scroll: Boolean) {
        val position = if (sticker == null) -1 else filterAdapter.items.indexOfFirst { it.itemName == sticker.assetName }
        if (filterAdapter.selectedPosition != position) {
            filterAdapter.selectedPosition = position
            filterAdapter.notifyDataSetChanged()
        }
        if (scroll && position >= 0) filterLayoutManager?.scrollToPositionWithOffset(position, centerX)
        if (position < 0) showBottomMenu(false)
    }

    /** The effect row of sticker, if any, becomes the current item (tab, slider). */
    fun applyEffectSelection(sticker: StickerItem?) {
        val item = sticker?.let { s -> filterAdapter.items.firstOrNull { it.itemName == s.assetName } } ?: return
        applyItemSelection(item)
    }

    /** With an effect selected the menu shows compare, undo/redo and the strength slider. */
    fun showBottomMenu(show: Boolean) {
        if (!resumeHandled || !isAdded) return
        getEditViewModel().requestMenuEvent(if (show) CompareMode.AllType else CompareMode.CompareAndUndoRedo)
    }
}
