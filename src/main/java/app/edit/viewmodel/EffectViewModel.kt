/*
 * Holds the state of the effect editing screen and links the effect list, the selected effect
 * layer and the GL touch mask. Rotate, transform and commit callbacks act on the selected
 * StickerItem through ImageLayerController's layer manager and redraw. On commit, a history step
 * is recorded and the list is refreshed through itemAdapter a moment later. The list methods do
 * nothing until the screen sets itemAdapter. refreshMaskViewState fits the SolleLiaEffect mask to
 * the crop bounds and image size. The selection map is shared: gestures and node changes clear it,
 * and findDownloadedIndex scans it under its lock.
 */
package app.edit.viewmodel

import android.graphics.PointF
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.billing.EffectPanelPresenter
import app.collage.BottomItemNodeEffect
import app.container.ContainerMatrixState
import app.edit.viewmodel.EffectNetworkChangedJob
import app.edit2.EffectRepository
import app.edit2.ResourceRegistry
import app.editor4.ImageLayerController
import app.history.CommandHistoryManager
import app.image.FileUtils
import app.image.EventBus
import app.model2.StickerItem
import app.network.NetworkMonitor
import selective.AreaItem
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.collage.CollageItem
import com.alnolix.midaza.net.cloud_storage.entity.PCloudStorageDownloadState
import com.alnolix.midaza.net.cloud_storage.entity.StateValue
import com.alnolix.midaza.server.AppPaths
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.PreviewTouchHandler
import app.state.DateFlowEvent
import effectstore.EffectHistoryStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import layout.CropRegionTracker
import logging.Logger2
import sollelia.BaseView
import sollelia.TouchEffectState
import sollelia.SolleLiaEffect
import touchmode.DrawMode
import touchmode.TouchMode
import java.lang.ref.WeakReference
import java.util.Collections

/**
 * Listens to network changes and to the SolleLiaEffect mask callback; all touch callbacks below
 * act on the layer manager's current selection, not on a layer passed in.
 */
class EffectViewModel : ViewModel(), NetworkMonitor.NetworkListener, SolleLiaEffect.MaskCallback {

    /**
     * Used here only to redraw after gestures; the layer manager and the selected layer are read
     * through ImageLayerController's class-level members instead.
     */
    val effectManager = ImageLayerController()

    /**
     * Lazy init with a second null check inside the lock, so two view models created at the same
     * moment still end up sharing one repository.
     */
    val configRepository: EffectRepository =
        EffectRepository.instance ?: synchronized(EffectRepository) {
            EffectRepository.instance ?: EffectRepository(Dispatchers.IO).also {
                EffectRepository.instance = it
            }
        }

    val downloadManager: ResourceRegistry = ResourceRegistry.getInstance()

    /**
     * Same pattern for the shared history store, which saveItemsToStore writes and
     * getEffectProgress reads.
     */
    val effectStore: EffectHistoryStore =
        EffectHistoryStore.instance ?: synchronized(EffectHistoryStore) {
            EffectHistoryStore.instance ?: EffectHistoryStore().also {
                EffectHistoryStore.instance = it
            }
        }

    var ignoreRatioListener: Boolean = false

    /**
     * False until the first refreshMaskViewState run finishes, so that first run builds a mask
     * area that is not movable and an effect that is not visible; later runs make both true.
     */
    var isMaskReady: Boolean = false

    var currentTab: Int = 0

    var currentItem: Int = 0

    /**
     * The setter gets its own JVM name because the setCurrentItemNode function below would
     * otherwise have the same JVM signature, since nullability is erased.
     */
    @set:JvmName("setCurrentItemNodeValue") var currentItemNode: BottomItemNodeEffect? = null

    var itemAdapter: EffectPanelPresenter? = null

    /**
     * Each single call locks the map, but iterating it needs an explicit synchronized block on the
     * map, which findDownloadedIndex takes.
     */
    val selectionCache: MutableMap<String, Int> =
        Collections.synchronizedMap(mutableMapOf())

    /**
     * Renamed setter so it does not clash with the setter of isFirstLoad, which is also named
     * setFirstLoad on the JVM.
     */
    @set:JvmName("setFirstLoadValue") var firstLoad = true

    /**
     * One shared instance: its fields are vars, and the aliases defaultPosition, selectedPosition
     * and switchItem all return this object, so a change through any of them is seen by all.
     */
    val initSelectPosition = SelectedPosition(
        tabPosition = 0,
        itemPosition = -1,
        dateFlowEvent = DateFlowEvent.Normal,
    )

    /**
     * A StateFlow always holds a value, so collectors first receive this Success with empty lists.
     */
    val _uiState = MutableStateFlow<State>(
        State.Success(
            collageItems = emptyList(),
            items = emptyList(),
            defaultSelectedPosition = initSelectPosition
        )
    )

    val uiState: StateFlow<State> = _uiState

    /**
     * Carries selection changes to the screen; selectedPositionData returns this same object.
     */
    val event = MutableLiveData<SelectedPosition>()

    val promptEvent =
        MutableLiveData<PromptState>()

    /** True once the list was rebuilt by the UI; the stored selection is then not restored again. */
    var hasPendingUpdate = false

    // Names the effect screen's classes use for the members above.
    var isFirstLoad: Boolean
        get() = firstLoad
        set(value) { firstLoad = value }
    val repository: EffectRepository get() = configRepository
    val publicUiState: StateFlow<State> get() = uiState
    val selectedPositionData: MutableLiveData<SelectedPosition> get() = event
    val promptData: MutableLiveData<PromptState> get() = promptEvent
    /** The current selection; the default position emitted with each state is the same object. */
    val defaultPosition: SelectedPosition get() = initSelectPosition
    val selectedPosition: SelectedPosition get() = initSelectPosition
    val switchItem: SelectedPosition get() = initSelectPosition
    /** Effect name -> list position of the item whose download was requested. */
    val currentDownloadTask: MutableMap<String, Int> get() = selectionCache
    val updateTabSelection: MutableMap<String, Int> get() = selectionCache
    val selectedNode: BottomItemNodeEffect? get() = currentItemNode
    val layerController: ImageLayerController get() = effectManager
    val historyRecorder: EffectHistoryStore get() = effectStore

    fun intensityOf(node: BottomItemNodeEffect): Float = getEffectProgress(node)

    /** The last change the effect screen was told of (3: the user moved the strength slider). */
    val changeEvent = MutableLiveData<Int>()

    /**
     * postValue may be called from any thread; if several posts arrive before the main thread
     * runs, observers get only the last kind.
     */
    fun notifyChange(kind: Int) {
        changeEvent.postValue(kind)
    }

    /** The layer the strength history reads: selectedItem gives the selected effect layer. */
    class LayerState {
        /**
         * Reads selectedLayer on every get() call, so it follows selection changes instead of
         * keeping the layer that was selected at construction.
         */
        val selectedItem = java.util.function.Supplier<StickerItem?> { ImageLayerController.selectedLayer }
    }

    val layerState: LayerState? = LayerState()

    fun findDownloadedIndex(downloadStates: Map<String, StateValue>, pending: MutableMap<String, Int>): Int =
        findDownloadedIndex(this, downloadStates, pending)

    /**
     * Rotates the selected sticker about its own destination centre and redraws. If the selection
     * is not a StickerItem, only the redraw happens. Clearing selectionCache first means
     * findDownloadedIndex returns -1 until new entries are added.
     */
    override fun onScrollBy(rotateDegree: Float) {
        Logger2.d("EffectViewModel", " onRotateChange rotate $rotateDegree")
        selectionCache.clear()
        val selectedItem = ImageLayerController.layerItemManager4.selectedItem
        if (selectedItem != null && selectedItem is StickerItem) {
            selectedItem.rotateBy(rotateDegree, selectedItem.getDstCenterX(), selectedItem.getDstCenterY())
        }
        effectManager.refreshView()
    }

    /**
     * Translates first and then scales about the centre read after the move. A scale of 0 or less
     * is ignored, so such a gesture only moves the layer.
     */
    override fun onTransform(scale: Float, tranX: Float, tranY: Float) {
        Logger2.d("EffectViewModel", " onLayoutParamsChange scale $scale tranX $tranX tranY $tranY")
        selectionCache.clear()
        val selectedItem = ImageLayerController.layerItemManager4.selectedItem
        if (selectedItem != null && selectedItem is StickerItem) {
            selectedItem.translateBy(tranX, tranY)
            if (scale > 0.0f) {
                selectedItem.scaleBy(scale, selectedItem.getDstCenterX(), selectedItem.getDstCenterY())
            }
        }
        effectManager.refreshView()
    }

    fun onDirty() {
    }

    /** Nothing to do offline: the effect config is fetched again on the next connect. */
    override fun onDisconnected() {
    }

    /**
     * Records one history operation for each touch release. The list refresh is posted on the
     * EventBus 100 ms later instead of running at once.
     */
    override fun onCommit() {
        Logger2.d("EffectViewModel", " onTouchUp")
        CommandHistoryManager.HOLDER.instance.addOperation(com.google.android.play.core.integrity.EditStepTypes.v)
        EventBus.postDelayed({
            refreshItemList()
        }, 100L)
    }

    /**
     * Fetches the effect config again only when the cached effects_config.json is not a valid
     * file. The job runs in viewModelScope, so it is cancelled when the view model is cleared.
     */
    override fun onConnected() {
        val path = AppPaths.getEffectsPath(AppApplication.appContext) + "/effects_config.json"
        if (!FileUtils.isFileValid(path)) {
            viewModelScope.launch { EffectNetworkChangedJob.run(this@EffectViewModel) }
        }
    }

    /**
     * 将所有特效图层记录到历史存储
     */
    fun saveItemsToStore() {
        // Records each effect layer once, in layer-manager order; the emptiness check only skips
        // the loop.
        val list = ImageLayerController.layerItemManager4.getEffectItems()
        if (list.isNotEmpty()) {
            for (item in list as List<StickerItem>) {
                effectStore.record(item)
            }
        }
    }

    /**
     * Returns the first effect layer that is a StickerItem and not hidden, paired with true, or
     * (null, false). The layer's selected state is not checked.
     */
    fun findFirstSelectedItem(): Pair<StickerItem?, Boolean> {
        val effectItems = ImageLayerController.layerItemManager4.getEffectItems()
        effectItems.forEach { item ->
            if (item is StickerItem && !item.hidden) {
                return Pair(item, true)
            }
        }
        return Pair(null, false)
    }

    /**
     * Positions index the list that addNoneItem returns, not the raw layer list, and a negative
     * adapter position is read as 0. Returns (null, false) in several cases: no layers, no
     * adapter, a position out of range, an item without a start time, or any exception. Otherwise
     * it returns the item and whether it is visible.
     */
    fun getCurrentItemAt(): Pair<StickerItem?, Boolean> {
        val list = ImageLayerController.layerItemManager4.getEffectItems()
        if (list.isEmpty()) {
            return Pair(null, false)
        }
        try {
            val adapter = itemAdapter
            if (adapter != null) {
                val items = adapter.addNoneItem(list as MutableList<StickerItem>)
                var position = adapter.effectAdapter.mSelectedPosition
                if (position < 0) {
                    position = 0
                }
                if (position >= 0 && position < items.size) {
                    val item = items[position]
                    if (!item.hasNoStartTime()) {
                        return Pair(item, !item.hidden)
                    }
                }
            }
        } catch (e: Throwable) {
            return Pair(null, false)
        }
        return Pair(null, false)
    }

    /**
     * Pushes the current effect layers to the adapter and keeps its selected position. With no
     * layers it passes -1 and an empty list. Without an adapter nothing happens, and exceptions
     * thrown by the adapter are swallowed.
     */
    fun refreshItemList() {
        val list = ImageLayerController.layerItemManager4.getEffectItems()
        if (list.isEmpty()) {
            val adapter = itemAdapter
            if (adapter != null) {
                adapter.updateEffects(-1, ArrayList<StickerItem>())
                return
            } else return
        }
        try {
            val adapter = itemAdapter
            if (adapter != null) {
                adapter.updateEffects(adapter.effectAdapter.mSelectedPosition, list as MutableList<StickerItem>)
            }
        } catch (e: Throwable) {
        }
    }

    /**
     * Selects item at its index in the addNoneItem list. If the item is not in that list, indexOf
     * gives -1 and that value is passed on unchanged.
     */
    fun scrollToItem(item: StickerItem) {
        val list = ImageLayerController.layerItemManager4.getEffectItems()
        if (list.isEmpty()) {
            val adapter = itemAdapter
            if (adapter != null) {
                adapter.updateEffects(-1, ArrayList<StickerItem>())
            }
            return
        }
        val adapter = itemAdapter
        if (adapter != null) {
            val items = adapter.addNoneItem(list as MutableList<StickerItem>)
            val position = items.indexOf(item)
            adapter.applySelection(position, items)
        }
    }

    /**
     * Runs in viewModelScope, which uses Dispatchers.Main.immediate. For a layer with a start
     * time, it builds or refreshes the SolleLiaEffect mask over the crop bounds; otherwise it
     * deactivates and hides the mask. In both cases isMaskReady is true afterwards.
     */
    fun refreshMaskViewState(stickerItem: StickerItem?) {
        viewModelScope.launch {
            if (stickerItem != null && !stickerItem.hasNoStartTime()) {
                // The mask is active only while this layer is not selected.
                val visible = !stickerItem.selected
                (GLTouchManager.getInstance().touchCallback?.operation as? SolleLiaEffect)?.let {
                    it.active = visible
                }
                val crop = CropRegionTracker.getInstance().bounds
                // Size ratios from layer to crop map the layer's destination centre into crop
                // coordinates. Example: crop left 40 and width 1000, layer width 500 and centre x
                // 100 give px = 40 + 100 × 2 = 240.
                val scaleX = crop.width() / stickerItem.width
                val scaleY = crop.height() / stickerItem.height
                val fs = stickerItem.getDstCenter()
                stickerItem.fitScale()
                stickerItem.getScaleRatio()
                val px = (crop.left + fs.x * scaleX)
                val py = (crop.top + fs.y * scaleY)
                val center = PointF(px, py)
                val movable = isMaskReady
                // Only when no SolleLiaEffect is installed yet: switch to mask draw mode and give
                // the touch view a config holding this area. If the view is missing, this is
                // logged and skipped.
                if ((GLTouchManager.getInstance().touchCallback?.operation as? SolleLiaEffect) == null) {
                    val areaItem = AreaItem()
                    areaItem.area.set(crop)
                    areaItem.center.set(center.x, center.y)
                    areaItem.movable = movable

                    GLTouchManager.getInstance().setMode(DrawMode.Mask)
                    val manager = GLTouchManager.getInstance()
                    val params = PreviewTouchHandler.ConfigParams().apply {
                        enabled = true
                        active = true
                        index = 0
                        settings = areaItem
                    }
                    val touchView = manager.view
                    if (touchView == null) {
                        Logger2.log(4, "GLTouchManager", "GLTouchView is null")
                    } else {
                        val callback = manager.touchCallback
                        if (callback != null) {
                            touchView.setTouchCallback(callback)
                            callback.setConfig(params)
                        }
                    }
                }
                // Switches the touch operation to effect mode; the block below runs only if that
                // operation is now a SolleLiaEffect.
                GLTouchManager.getInstance().dispatchOperation(TouchMode.EFFECT)
                (GLTouchManager.getInstance().touchCallback?.operation as? SolleLiaEffect)?.let { effect ->
                    effect.callbackRef = WeakReference(this@EffectViewModel)
                    val areaItem = AreaItem()
                    areaItem.area.set(crop)
                    areaItem.center.set(center.x, center.y)
                    areaItem.movable = movable
                    // 按预览区域和图片尺寸配置遮罩效果
                    effect.previewRect.set(areaItem.area)
                    val imageInfo = BaseView.getRequestManager().currentItem
                    if (imageInfo != null) {
                        val length: Float
                        val size: Int
                        // Scale from image pixels to the preview along the image's longer side.
                        // Example: a 4000×3000 image in a preview 800 wide gives itemScale 800 /
                        // 4000 = 0.2.
                        if (imageInfo.width >= imageInfo.height) {
                            length = effect.previewRect.width()
                            size = imageInfo.width
                        } else {
                            length = effect.previewRect.height()
                            size = imageInfo.height
                        }
                        effect.itemScale = length / size
                        effect.containerScale = imageInfo.scale
                    }
                    effect.centerPoint.set(areaItem.center.x, areaItem.center.y)
                    // Follows isMaskReady as it was read at the start of the run, so it is false
                    // on the first run.
                    effect.visible = areaItem.movable
                    effect.state = TouchEffectState.None
                    // The container matrix is refreshed before rectMatrix is read, so the preview
                    // rect and the centre are mapped with the current matrix.
                    ContainerMatrixState.refreshContainerMatrix()
                    val matrix = ContainerMatrixState.rectMatrix
                    effect.mapRect(matrix, effect.previewRect)
                    effect.mapPoint(matrix, effect.centerPoint, effect.convertCenterPoint)
                    Logger2.d("GLSolleLiaEffect", "setConfig previewRect " + effect.previewRect)
                    Logger2.d("GLSolleLiaEffect", "setConfig indicatorCenterPoint " + effect.centerPoint)
                    Logger2.d("GLSolleLiaEffect", "setConfig convertCenterPoint " + effect.convertCenterPoint)
                    val selected = effect.stateHolder.findSelectedItem()
                    if (selected != null && selected is StickerItem) {
                        // Zoom relative to the fit scale: scale 1.5 with fit scale 1.0 gives ratio
                        // 1.5. The radius is then baseRadius × 1.5 mapped through the matrix.
                        val ratio = selected.scale / selected.fitScale()
                        effect.zoomScale = ratio
                        effect.radius = matrix.mapRadius(effect.baseRadius * ratio)
                    }
                }
            } else {
                (GLTouchManager.getInstance().touchCallback?.operation as? SolleLiaEffect)?.let {
                    it.active = false
                }
                (GLTouchManager.getInstance().touchCallback?.operation as? SolleLiaEffect)?.let {
                    it.setVisible(false)
                }
            }
            isMaskReady = true
        }
    }

    /**
     * Returns alpha × 100 when no layer is selected or the layer has no start time, so alpha 0.6
     * gives 60. Otherwise the history store computes the value from the layer's creation time and
     * the node's level, with alpha × 100 as the base.
     */
    fun getEffectProgress(effectItem: BottomItemNodeEffect): Float {
        val layer = ImageLayerController.selectedLayer
        if (layer != null) {
            if (layer.hasNoStartTime()) return effectItem.alpha * 100f
            val createdTime = layer.createTime
            val baseAlpha = effectItem.alpha * 100f

            return effectStore.calc(createdTime, effectItem.level, baseAlpha)
        }
        return effectItem.alpha * 100f
    }

    /**
     * A null item or an item without a start time clears the selection. Any other item is
     * selected, with isSave deciding whether the selection is saved to history and isEdit whether
     * the last history entry is cut.
     */
    fun applyItemToPreview(item: StickerItem?, isSave: Boolean, isEdit: Boolean) {
        if (item == null) {
            ImageLayerController.layerItemManager4.deselectItem(true)
        } else if (item.hasNoStartTime()) {
            ImageLayerController.layerItemManager4.deselectItem(true)
        } else {
            ImageLayerController.layerItemManager4.selectItem(
                item,
                isNeedSaveToHistory = isSave,
                isNeedCutLastHistory = isEdit
            )
        }
    }

    /**
     * Switching node drops the pending download positions, so a download that finishes for the
     * previous node finds no entry.
     */
    fun setCurrentItemNode(itemNode: BottomItemNodeEffect) {
        Logger2.d("EffectViewModel", "updateCurrentItemNode: ${itemNode.name}, groupFeature: ${itemNode.groupFeature}")
        currentItemNode = itemNode
        selectionCache.clear()
    }

    /**
     * Runs in viewModelScope, so a repository update still running is cancelled with the view
     * model.
     */
    fun updateFavoriteConfig(configId: String, isFavorite: Boolean) {
        viewModelScope.launch {
            configRepository.updateFavorite(configId, isFavorite)
        }
    }

    companion object {

        /**
         * Returns the stored position of a pending key that equals, case-sensitively, the
         * resourceUri of a download in DOWNLOAD_SUCCESS state. Example: pending {"a": 3} and a
         * successful state for "a" give 3. With several matches the last one visited wins; with
         * none the result is -1. The lock on pending covers the iteration.
         */
        fun findDownloadedIndex(
            viewModel: EffectViewModel,
            downloadStates: Map<String, StateValue>,
            pending: MutableMap<String, Int>
        ): Int {
            var result = -1
            val snapshot = pending
            synchronized(snapshot) {
                downloadStates.forEach { (_, state) ->
                    pending.forEach { (key, idx) ->
                        if (state.resourceUri.equals(key, false) && state.downloadState == PCloudStorageDownloadState.DOWNLOAD_SUCCESS) {
                            result = idx
                        }
                    }
                }
            }
            return result
        }

        /**
         * Items named targetName get isLastItem if they are already favourite or selected and
         * their iconPath matches targetIconPath. They get isFirstItem if favourite or selected
         * with a different iconPath, and isLastItem if neither. Every other item has both flags
         * cleared. Indices of the targets, and of other items that were last- or first-selected,
         * are gathered in ascending order.
         */
        fun syncItemSelection(targetName: String?, targetIconPath: String?, list: List<BottomItemNodeEffect>) {
            val selectedIndices = ArrayList<Int>()

            for (i in list.indices) {
                val item = list[i]
                val itemName = item.itemName

                if (itemName == targetName) {
                    // 找到匹配的项
                    val needUpdate = (item.isMarkedFavorite() || item.isSelectedState())

                    if (needUpdate) {
                        // 需要更新状态
                        if (item.iconPath == targetIconPath) {
                            item.displayConfig.isLastItem = true
                            item.displayConfig.isFirstItem = false
                        } else {
                            item.displayConfig.isLastItem = false
                            item.displayConfig.isFirstItem = true
                        }
                        selectedIndices.add(i)
                    } else {
                        // 直接标记为选中并记录索引
                        item.displayConfig.isLastItem = true
                        item.displayConfig.isFirstItem = false
                        selectedIndices.add(i)
                    }
                } else {
                    // 不是目标项，重置状态
                    if (item.isLastSelected || item.isFirstSelected) {
                        selectedIndices.add(i)
                    }
                    item.displayConfig.isLastItem = false
                    item.displayConfig.isFirstItem = false
                }
            }

            // 对索引进行排序
            if (selectedIndices.size > 1) {
                selectedIndices.sort()
            }

            selectedIndices.toIntArray()
        }

        /**
         * 提交当前选中的图层
         *
         * @param saveSelected 标志位，含 0x2 时选中会截断上一条历史
         *
         * 返回 true 表示图层处于选中状态并已提交，false 表示没有待处理的
         */
        fun commitPendingItem(viewModel: EffectViewModel, saveSelected: Int): Boolean {
            // Only bit 0x2 is read: 2 or 3 set it, 1 does not. It is passed as isEdit, and saving
            // to history is always off here.
            val isSave = (saveSelected and 0x2) != 0
            val item = ImageLayerController.selectedLayer
            if (item != null) {
                // An unselected layer is left untouched and gives false.
                val isItemSelected = item.selected
                if (isItemSelected) {
                    viewModel.applyItemToPreview(item, false, isSave)
                    ImageLayerController.layerItemManager4.markSelected(item)
                }
                return isItemSelected
            }
            return false
        }
    }

    data class PromptState(
        @StringRes val messageRes: Int,
        val code: Int = -1
    )

    /**
     * Success is the only state, so a when over State needs just that branch.
     */
    sealed class State {

        data class Success(
            val collageItems: List<CollageItem>,
            val items: List<BottomItemNodeEffect>,
            val defaultSelectedPosition: SelectedPosition,
        ) : State()
    }

    data class SelectedPosition(
        var tabPosition: Int,
        var itemPosition: Int,
        val immediately: Boolean = false,
        var dateFlowEvent: DateFlowEvent,
        val isFromUser: Boolean = false
    ) {
        /**
         * Takes dateFlowEvent before the scroll flag and passes scrollToCenter on as immediately.
         */
        constructor(tabPosition: Int, itemPosition: Int, dateFlowEvent: DateFlowEvent, scrollToCenter: Boolean, isFromUser: Boolean = false) :
            this(tabPosition, itemPosition, scrollToCenter, dateFlowEvent, isFromUser)
    }
}
