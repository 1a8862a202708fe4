/*
 * Shows a horizontal menu of selective adjustment items and keeps it in step with the current
 * selective mask and the touch-based region placement. Tapping an item, or refreshMenu replaying
 * the saved selection, switches the mask's editing type, loads that property's value into the
 * shared seek bar or hides the bar, and turns region placement on or off. Menu selection and
 * preview size go through an AreaEditViewModel owned by the parent fragment, while mask state
 * comes from this fragment's own SelectiveAdjustViewModel2. A guide overlay kept in effectHolder
 * is attached to the activity's effect container only while a placement operation is available.
 * The parent must be a TabEditFragment, since the bubble controller and region state are read from
 * it.
 */
package app.ui.edit

import app.edit2.IntensityMapper
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.editor.adapter.EditBottomAdapter3
import app.widget.bubble.DisplayUtils
import app.background.ColorCacheHolder
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomSelectiveAdjustBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.chad.library.adapter4.BaseQuickAdapter
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import layout.CropRegionTracker
import app.spacing.EdgeSpacingDecoration
import app.geom.IntSize
import logging.Logger2
import app.edit2.AdjustItemLists
import app.edit2.FaceEngine
import menuitem.ModeRequirement
import app.collage.ModeMenuItem
import app.compare.CompareMode
import sollelia.AreaPlacementCalculator
import app.velsator.SelectiveGuideView
import app.velsator.SelectiveBubbleController
import app.velsator.StateHolder
import midaza.bodyeditor.faceapp.R
import app.adjust2.AdjustProperty
import selective.EditMode
import app.makeup.state.InternalAnimation
import app.belleria.EditBottomState.belleRiaTransaction as editBottomLayoutTransaction
import app.animation2.PreviewMatrixAnimator
import app.edit.viewmodel.AreaEditViewModel
import app.edit.viewmodel.SelectiveAdjustViewModel2
import kotlin.concurrent.withLock
import kotlin.math.abs

/**
 * Also acts as a region listener, so crop region changes are forwarded to the active
 * AreaPlacementCalculator.
 */
class SelectiveAdjustFragment : AreaEditFragment<FragmentBottomSelectiveAdjustBinding>(),
    CropRegionTracker.RegionListener {
    /**
     * Owned by the parent fragment, so menu selection and preview state are shared with it and
     * outlive this fragment's view.
     */
    private val menuViewModelLazy = viewModels<AreaEditViewModel>(
        ownerProducer = { requireParentFragment() })
    /**
     * Scoped to this fragment itself, so the adjust state is kept across view recreation but not
     * across fragment destruction.
     */
    private val adjustViewModelLazy = viewModels<SelectiveAdjustViewModel2>(
        ownerProducer = { this }, factoryProducer = {
            defaultViewModelProviderFactory
        })
    /**
     * Its items and enabledStates are replaced by initView, refreshMenu and updateTouchSupport.
     */
    val menuAdapter = EditBottomAdapter3()
    /**
     * Holds the guide overlay once created; refreshSelectiveHighlight reuses it, and only
     * detachEffectView(true) clears it.
     */
    private val effectHolder = StateHolder()

    /**
     * Resolved on every access and throws if the parent is not a TabEditFragment.
     */
    val bubbleController: SelectiveBubbleController
        get() = (requireParentFragment() as TabEditFragment).bubbleController

    override fun initView(savedInstanceState: Bundle?) {
        // Set true here and in enableReady, and false in disableReady.
        isLoaded = true
        // Setup runs on every view creation, so after a state restore the list and observers are
        // set up on the new views too.
        run {
            // 初始化RecyclerView
            val adapter = menuAdapter
            // Item animations are off, so the frequent refreshes below redraw items without
            // replaying animations.
            adapter.animationEnable = false
            adapter.isAnimationFirstOnly = false
            adapter.setOnItemClickListener(DebouncedClickListener<ModeMenuItem>(300L, BaseQuickAdapter.OnItemClickListener<ModeMenuItem> { a, _, pos ->
                val item = a.items[pos]
                // Order matters: the mask type is switched before applyItem reads the mask's
                // value, and touch support is updated with a menu refresh because the user changed
                // the item.
                switchEditingType(item)
                applyItem(item)
                updateTouchSupport(item, true)
            }))
            binding!!.rvMenuList?.apply {
                layoutManager = CenterLayoutManager(hostContext(), RecyclerView.HORIZONTAL, false)
                // With no item animator, notifyDataSetChanged in updateTouchSupport rebinds items
                // without change animations.
                itemAnimator = null
                this.adapter = adapter
            }
            // 第二步：设置Observers
            with(getMenuViewModel()) {
                // Observers are bound to viewLifecycleOwner, so they are dropped when the view is
                // destroyed and added again by the next initView.
                menuStateEvent.observe(viewLifecycleOwner) { refreshMenu() }
                itemsChangedEvent.observe(viewLifecycleOwner) { refreshMenu() }
                previewEvent.observe(viewLifecycleOwner) { postPreviewSize() }
                // An overlay event only hides the guide view; it stays in effectHolder for reuse.
                overlayEvent.observe(viewLifecycleOwner) { detachEffectView(false) }
            }

            // 第三步：设置initialItems
            val initialItems = getAdjustViewModel().let {
                // The adjust view model is fetched, which creates it, but the list itself always
                // comes from AdjustItemLists.
                AdjustItemLists.selectiveAdjustItems
            }

            if (initialItems != null) {
                adapter.items = initialItems
                // Spacing is computed from the screen width rather than the RecyclerView width,
                // which can still be zero before layout.
                updateItemDecoration(resources.displayMetrics.widthPixels, initialItems)
                postPreviewSize()
                // Selective state is refreshed before refreshMenu so the menu reads the current
                // mask values.
                getAdjustViewModel().refreshSelectiveState()
                refreshMenu()
            }
        }
    }

    override fun createBinding(inflater: LayoutInflater): FragmentBottomSelectiveAdjustBinding {
        return FragmentBottomSelectiveAdjustBinding.inflate(inflater, null, false)
    }

    override fun getPanelHeightRes(): Int = throw NullPointerException()

    /**
     * Runs when the panel is hidden: the guide is hidden but kept, and both bubble layers are
     * hidden.
     */
    override fun disableReady() {
        isLoaded = false
        detachEffectView(false)
        with(bubbleController) {
            adjustShowing = false
            bubbleView?.let { it.binding.bubbleLayoutArea.visibility = View.GONE }
            hideAdjustBubble()
        }
    }


    override fun enableReady() {
        isLoaded = true
        Logger2.log("SelectiveAdjustFragment", "onFragmentVisible")
        postPreviewSize()
        // The preview size is posted every time, but mask state and menu are refreshed only once
        // the base class reports ready.
        if (isReady()) {
            getAdjustViewModel().refreshSelectiveState()
            refreshMenu()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Only spacing changes on a configuration change; the items stay the same.
        val initialItems = menuAdapter.items
        updateItemDecoration(resources.displayMetrics.widthPixels, initialItems)
    }

    fun getMenuViewModel(): AreaEditViewModel {
        return menuViewModelLazy.value
    }

    override fun onDestroyView() {
        // Removing the guide before the view goes away cancels its animation, drops listeners and
        // detaches it from the activity's container, which outlives this view.
        detachEffectView(true)
        super.onDestroyView()
    }

    fun getAdjustViewModel(): SelectiveAdjustViewModel2 {
        return adjustViewModelLazy.value
    }

    /**
     * 构建当前选中项配置。
     */
    fun buildSelectionMap(
        matrixId: Int, items: List<ModeMenuItem>
    ): LinkedHashMap<Int, Boolean> {
        // The parent must be a TabEditFragment for the region state check.
        val fragment = requireParentFragment() as TabEditFragment
        // After the region is initialized, circle-requiring items are enabled only while the touch
        // operation's current key is a "Selective" point; before that, they depend on a stored
        // selected id above zero.
        val regionActive = if (fragment.regionState == TabEditFragment.RegionState.INITIALIZED) {
            (GLTouchManager.getInstance().touchCallback?.operation as? AreaPlacementCalculator)?.currentKey?.pointType == "Selective"
        } else {
            getMenuViewModel().propertyManager.getSelectiveProperty2().getSelectedId("Selective") > 0L
        }
        // Capacity is at least 16 even for short lists.
        val capacity = maxOf(items.size, 16)
        val resultMap = LinkedHashMap<Int, Boolean>(capacity)
        for (item in items) {
            // Example: matrixId 3 enables REQUIRE_CAPACITY items, while matrixId 8 disables them;
            // DISABLED items are always false.
            val enabled = when (item.align) {
                ModeRequirement.REQUIRE_CAPACITY -> matrixId < 8
                ModeRequirement.REQUIRE_CIRCLE -> regionActive
                ModeRequirement.DISABLED -> false
            }
            // A repeated id overwrites the earlier value but keeps its first position in the
            // LinkedHashMap.
            resultMap[item.id] = enabled
        }
        return resultMap
    }


    // 根据菜单项切换当前属性的编辑类型
    fun switchEditingType(item: ModeMenuItem) {
        with(getAdjustViewModel()) {
            // Items without a layer index leave the mask type unchanged, and nothing happens when
            // there is no current mask.
            IntensityMapper.toLayerIndex(item.id)?.let {
                Logger2.println(4, "SelectiveAdjustController", "switchProperty editingType:$it")
                selectiveController.currentMask?.type = it
            }
        }
    }

    fun postPreviewSize() {
        val cutMatrix = com.applovin.impl.sdk.CheckUtils.requireEditorManager(AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)").containerItem.transform
        val transformValues = getTransformValues()
        // contentEquals compares element by element, so needsUpdate is false when the container's
        // transform already holds the target values.
        val needsUpdate = !cutMatrix.contentEquals(transformValues)
        // postValue allows calls from any thread; observers see only the latest posted value.
        getMenuViewModel().previewState.postValue(
            InternalAnimation(
                resources.getDimension(R.dimen.dp_143).toInt(),
                resources.getDimension(R.dimen.dp_143).toInt(),
                needsUpdate,
                getTransformValues()
            )
        )
    }

    fun getTransformValues(): FloatArray {
        // The target container uses the key image width and a preview height derived from the
        // dp_143 bottom dimension.
        val keyImageSize = FaceEngine.getInstance().keyImageSize
        val aspect = com.applovin.impl.sdk.CheckUtils.requireEditorManager(AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)").containerItem.aspect
        val containerSize = IntSize(keyImageSize.width, FaceEngine.getInstance().calculatePreviewHeight(hostActivity.resources.getDimension(R.dimen.dp_143), false))
        val cropRegion = app.image.FaceBoundsCalculator.calculate(containerSize, aspect)
        // The crop region for that size and aspect is turned into the transform array that
        // postPreviewSize compares and posts.
        return PreviewMatrixAnimator.computeTransform(containerSize.width, containerSize.height, cropRegion, com.applovin.impl.sdk.CheckUtils.requireEditorManager(AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)").containerItem)
    }

    override fun onRegionChanged(rect: RectF?, imageSize: IntSize?) {
        // Callbacks are ignored when either value is missing or the fragment is no longer added.
        if (imageSize == null || rect == null || !isAdded) return
        (GLTouchManager.getInstance().touchCallback?.operation as? AreaPlacementCalculator)?.updateRegion(rect, imageSize, com.applovin.impl.sdk.CheckUtils.requireEditorManager(AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)").containerItem)
    }

    // 应用菜单项：切换对比模式、同步当前强度并配置滑杆
    fun applyItem(item: ModeMenuItem) {

        // Item 140211 asks for compare only; every other item asks for compare with the seek bar.
        val editMode =
            if (item.id == 140211) CompareMode.JustCompare else CompareMode.CompareAndSeekBar
        getSharedViewModel().requestMenuEvent(editMode)
        val adjustViewModel = getAdjustViewModel()
        val intensityMapper = adjustViewModel.intensityMapper

        val value = with(adjustViewModel.selectiveController) {
            val activeTouchLayer = firstShapeItem
            // The current mask is used only when a shape item exists; otherwise time 0 is looked
            // up.
            val selectedPropertyId = (if (firstShapeItem != null) currentMask else null)?.time ?: 0L
            // The value is 0 when there is no shape item, its effect is not an AdjustProperty, or
            // no selective mask matches the current mask's time.
            val adjustItems = (activeTouchLayer?.effect as? AdjustProperty)?.colorBalanceProperty
            if (adjustItems != null) {
                val index = adjustItems.indexOfSelectiveMask(selectedPropertyId)
                val property = if (index >= 0) adjustItems.selectiveMasks[index] else null
                // A matching mask's stored value is converted to the UI scale for its type by the
                // intensity mapper.
                if (property != null) intensityMapper.toUiValue(property.getValue(), property.type) else 0f
            } else {
                0f
            }
        }

        // The view model gets the same value before the seek bar is configured with it.
        getAdjustViewModel().setIntensity(value, false, false)
        when (item.id) {
            // These items use a -100 to 100 bar with two marked sections.
            14001, 14002, 14003, 14005, 14006, 14007, 14014, 14015, 14018, 14022 -> {
                configureSeekBar(value, 2, true, 5, 10, -100f)
            }

            140211 -> {
                // Item 140211 hides both the seek bar and the adjust bubble.
                setBottomLayoutVisible(false)
            }

            // These items use a 0 to 100 bar without section marks; any other id leaves the bar as
            // it was last configured.
            14008, 14009, 14019, 14020 -> {
                configureSeekBar(value, 0, false, 0, 0, 0f)
            }

            else -> {

            }
        }

    }

    // 刷新主菜单
    fun refreshMenu() {
        val selectiveController = getAdjustViewModel().selectiveController
        val currentProperty = if (selectiveController.firstShapeItem != null) selectiveController.currentMask else null
        // The map stays empty when there is no shape item, so no item is marked as adjusted.
        val menuStateMap = LinkedHashMap<Int, Boolean>().apply {
            // 数值偏离0超过阈值的项标记为已调整
            currentProperty?.run {
                // Values count as adjusted only beyond 0.005 in either direction, for example
                // contrast -0.01 is marked and 0.004 is not.
                put(14001, abs(contrast) > 0.005f)
                put(14022, abs(saturation) > 0.005f)
                put(14002, abs(hue) > 0.005f)
                put(14003, abs(warmth) > 0.005f)
                put(14005, abs(highlight) > 0.005f)
                put(14014, abs(grain) > 0.005f)
                put(14015, abs(fade) > 0.005f)
                put(14018, abs(tint) > 0.005f)
                put(14006, abs(vignette) > 0.005f)
                put(14007, abs(shadow) > 0.005f)
                put(14008, abs(sharpness) > 0.005f)
                put(14009, hasBlur())
                put(14019, hasVignette())
                put(14020, hasGrainSize())
                // Item 140212 is never marked as adjusted.
                put(140212, false)
            }
        }


        val selectionStates = getMenuViewModel().getSelective("Selective")
        val selectedIndex = selectionStates.index
        menuAdapter.run {
            // An out-of-range index such as -1 skips the replay; touch support is updated without
            // its own refresh, since updateStates below sets the states.
            items.getOrNull(selectedIndex)?.let {
                switchEditingType(it)
                applyItem(it)
                updateTouchSupport(it, false)
            }
            updateStates(selectedIndex, menuStateMap, buildSelectionMap(selectionStates.mode, items))
            // The list scrolls only for a valid index.
            if (selectedIndex >= 0 && selectedIndex < items.size) {
                this@SelectiveAdjustFragment.binding!!.rvMenuList.apply {
                    stopScroll()
                    val layoutManager = layoutManager as? LinearLayoutManager
                    if (layoutManager == null) {
                        scrollToPosition(selectedIndex)
                        // This return leaves refreshMenu itself, not just the apply block.
                        return
                    }
                    // The width falls back from the list width to the key image width, then to the
                    // screen width.
                    val availableWidth =
                        width.takeIf { it > 0 } ?: (FaceEngine.getInstance().keyImageSize.width.takeIf { it > 0 } ?: resources.displayMetrics.widthPixels)
                    // Example: a 1080 px list and a 195 px item give (1080 - 195) / 2 = 442, which
                    // centers the item; the result is clamped to 0 when the item is wider.
                    val centerOffset = maxOf((availableWidth - resources.getDimensionPixelSize(R.dimen.dp_65)) / 2, 0)
                    layoutManager.scrollToPositionWithOffset(selectedIndex, centerOffset)
                }
            }
        }
    }

    fun setBottomLayoutVisible(visible: Boolean) {
        // Alpha and visibility are set together, so the bar is neither drawn nor laid out when
        // hidden.
        editBottomLayoutTransaction.getSeekBar().run {
            this.alpha = if (visible) 1f else 0f
            this.visibility = if (visible) View.VISIBLE else View.GONE
            if (visible) {
                // This return leaves setBottomLayoutVisible, so the bubble is shown only inside an
                // ImageEditActivity.
                val editActivity = this@SelectiveAdjustFragment.hostActivity as? ImageEditActivity ?: return
                val previewBottom = FaceEngine.getInstance().calculateBottomOffset(this@SelectiveAdjustFragment.hostActivity.resources.getDimension(R.dimen.dp_143))
                // The bubble is placed dp_37 above the preview bottom offset computed for the
                // dp_143 panel.
                this@SelectiveAdjustFragment.bubbleController.showAdjustBubbleIfNeeded(editActivity.getContentContainer() as ConstraintLayout, this@SelectiveAdjustFragment.resources.getDimension(R.dimen.dp_37) + previewBottom)
            } else {
                this@SelectiveAdjustFragment.bubbleController.hideAdjustBubble()
            }
        }
    }

    fun updateItemDecoration(displayWidth: Int, selectedItems: List<ModeMenuItem>) {
        // Spacing defaults to dp_11 and is widened to half the leftover width only when that
        // leftover exceeds twice the default.
        var itemSpacing = resources.getDimension(R.dimen.dp_11).toInt()
        if (selectedItems.isNotEmpty()) {
            val itemWidth = resources.getDimension(R.dimen.dp_65).toInt()
            val totalItemsWidth = itemWidth * selectedItems.size
            val availableSpace = displayWidth - totalItemsWidth
            val minCombinedPadding = itemSpacing * 2
            if (availableSpace > minCombinedPadding) {
                // Example: 1080 px width and five 195 px items leave 105 px; with a 33 px default,
                // 105 > 66 gives 52 px per side, while six items leave -90 px and keep 33.
                itemSpacing = (availableSpace / 2f).toInt()
            }
        }

        binding!!.rvMenuList?.run {
            with(this) {
                for (index in 0 until itemDecorationCount) {
                    this.removeItemDecorationAt(index)
                }
                // The spacing goes in as EdgeSpacingDecoration's second argument, with 0 as the
                // first.
                this.addItemDecoration(EdgeSpacingDecoration(0, itemSpacing))
            }
        }
    }

    fun updateTouchSupport(item: ModeMenuItem, refreshMenu: Boolean) {
        // Does nothing unless the shared view model's selected tab is "Selective".
        if (getMenuViewModel().selectedTab != "Selective") return
        val hasSelectiveRegion = (GLTouchManager.getInstance().touchCallback?.operation as? AreaPlacementCalculator)
        // Item 140211 turns the placement operation to adding points, and other items turn it to
        // editing.
        if (item.id == 140211) {
            hasSelectiveRegion?.run {
                var shouldRender = false
                with(lock) {
                    // The key, editing flag, point history and mode change under the operation's
                    // lock, so they are updated together.
                    this.withLock {
                        shouldRender = this@run.currentKey?.pointType == "Selective"
                        if (shouldRender) {
                            this@run.currentKey = null
                            this@run.isEditing = false
                            this@run.pointHistory.clear()
                        }
                        this@run.editMode = EditMode.ADD_POINT
                    }
                }

                // A render is requested after the lock is released and only when a Selective key
                // was cleared.
                if (shouldRender) {
                    AreaPlacementCalculator.requestRender()
                }
            }
            // Enabled states are rebuilt in place and the whole list is rebound only on user
            // clicks; refreshMenu passes false and sets states itself.
            if (refreshMenu) {
                val currentState = buildSelectionMap(getMenuViewModel().getSelective("Selective").mode, menuAdapter.items)
                with(menuAdapter.enabledStates) {
                    this.clear()
                    this.putAll(currentState)
                }
                menuAdapter.notifyDataSetChanged()
            }

            // The guide is shown and touch is enabled only when the placement operation is
            // available; otherwise the guide is hidden.
            if (hasSelectiveRegion?.isAvailable() == true) {
                if (getMenuViewModel().selectedTab == "Selective") {
                    detachEffectView(remove = false)
                    refreshSelectiveHighlight()
                }

                GLTouchManager.getInstance().setTouchEnabled(true)
                Logger2.println(4, "SelectiveAdjustFragment", "supportTouch(true)")

            } else {
                detachEffectView(remove = false)
            }
        } else {
            hasSelectiveRegion?.editMode = EditMode.EDIT
            // Other items hide the guide after the operation switches to editing.
            detachEffectView(remove = false)
        }
    }

    private fun refreshSelectiveHighlight() {
        // The tab and availability are checked again here before any view work.
        if (getMenuViewModel().selectedTab == "Selective" && (GLTouchManager.getInstance().touchCallback?.operation as? AreaPlacementCalculator)?.isAvailable() == true) {
            val parentActivity = hostActivity as? ImageEditActivity ?: return
            val container = parentActivity.getEffectContainer()
            with(effectHolder) {
                val existingView = state
                // The guide view is created once and reused on later calls.
                val targetView = existingView ?: SelectiveGuideView(parentActivity).also {
                    state = it
                }
                val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
                layoutParams.run {
                    this.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    this.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    this.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                    this.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                }
                targetView.apply {
                    // A parentless view is added, one already in the container only gets new
                    // params, and one in another ViewGroup is moved.
                    when (val currentParent = this.parent) {
                        null -> container.addView(this, layoutParams)
                        container -> this.layoutParams = layoutParams
                        is ViewGroup -> {
                            currentParent.removeView(this)
                            container.addView(this, layoutParams)
                        }

                        else -> {}
                    }
                    updateGuideMargins()
                    this.visibility = View.VISIBLE
                    animationGuide.visibility = View.VISIBLE
                    // The guide animation restarts each time the overlay is shown.
                    animationGuide.playAnimation()
                }
            }
        }
    }

    /**
     * With remove true the view is stopped, detached and forgotten; with false it is only stopped
     * and hidden, so it can be shown again.
     */
    fun detachEffectView(remove: Boolean) {
        with(effectHolder) {
            if (remove) {
                this.state?.run {
                    this.animationGuide.cancelAnimation()
                    this.animationGuide.removeAllAnimatorListeners()
                }
                this.state?.let {
                    it.parent.let { viewParent ->
                        if (viewParent is ViewGroup) {
                            viewParent.removeView(it)
                        }
                    }
                }
                this.state = null
            } else {
                this.state?.run {
                    animationGuide.cancelAnimation()
                    visibility = View.GONE
                }
            }
        }
    }

    /**
     * sectionStart and sectionEnd are used as the section mark sizes at rest and while dragging;
     * max is always 100.
     */
    fun configureSeekBar(value: Float, sectionCount: Int, showSectionMark: Boolean, sectionStart: Int, sectionEnd: Int, min: Float) {
        val applyValue = editBottomLayoutTransaction.getSeekBar()
        applyValue.configBuilder.run {
            // The second track takes the cached dominant color.
            this.secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
            this.thumbColor = Color.WHITE
            this.bubbleColor = Color.WHITE
            this.bubbleTextColor = Color.BLACK
            this.bubbleTextSize = DisplayUtils.dpToPx(12)
            this.valueTextSize = DisplayUtils.dpToPx(20)
            this.alwaysShowBubble = false
            this.sectionCount = sectionCount
            this.showSectionMark = showSectionMark
            this.sectionMarkSize = sectionStart
            this.sectionMarkSizeOnDragging = sectionEnd
            this.min = min
            this.max = 100f
            this.progress = value
            // build applies the settings made above to the seek bar.
            this.build()
        }
        // Posting runs visibility and bubble placement after the bar has handled its new
        // configuration on a later main-thread pass.
        applyValue.post { setBottomLayoutVisible(true) }
    }

}
