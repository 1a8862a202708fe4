/*
 * Runs the bottom menu of adjustment features in the image editor. It is a horizontal list, and
 * its selection decides which feature id the view model's adjust manager edits and how the shared
 * seek bar is set up. Taps go through onMenuItemClicked. For the compare features (14012, 14013,
 * 14016, 14021) it opens a sub-page; for any other item it selects the item and reads its current
 * value from the last layer through ParamConverter into configureSeekBar. Feature 14011 needs a
 * model that the view model loads, and the load's progress and result flows drive a cloud dialog
 * and a retry dialog. While isVisibleToUser is set, layer changes, bus events and page resumes
 * call restoreSelection or onFirstResume to bring the selection and seek bar back in line with the
 * layers.
 */
package editbottom

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.util.Consumer
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.editor.adapter.BottomItemAdapter
import app.events.EventBus as EventBusHelper
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import app.adjust2.AdjustProperty
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentMenuMainBinding
import app.data2.ItemState
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.chad.library.adapter4.BaseQuickAdapter
import app.menu.MenuItem2
import com.alnolix.midaza.utils.normal.ToastHelper
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar
import com.google.android.play.core.integrity.EditStepTypes
import app.spacing.EdgeSpacingDecoration
import app.dialog4.BaseDialog
import callback.ResultCallback
import app.dialog4.CloudDownloadDialogFragment
import app.ai.ModelDownloadController
import app.events.model.AdjustEvent2
import events.AdjustEvent2Sub
import app.events.model.NavigationEvent
import app.events.model.ParamChangedEvent
import app.ui.view.hide as hidden
import app.ui.view.show as visible
import app.edit2.ParamConverter
import app.edit2.EditItemProvider
import app.edit2.FragmentRegistry
import app.history.CommandHistoryManager
import app.billing.ViewModelHolder
import graphics.item.BaseItem
import kotlinx.coroutines.launch
import app.editor2.EditorManager
import app.belleria.EditBottomState.belleRiaTransaction
import app.billing2.SubscriptionManager as LiquifyLayer
import xd.LayerListener
import logging.Logger2
import app.collage.StyledMenuItem
import app.compare.CompareMode
import app.selective.SelectiveModelHelper
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import app.widget.bubble.DisplayUtils
import app.model2.ShapeItem
import app.makeup.state.FragmentState
import app.background.ColorCacheHolder
import app.image.ColorUtils
import app.image.EventBus as MainThreadUtils
import app.edit.viewmodel.AdjustViewModel
import app.ui.edit.BaseBottomFragment
import app.ui.edit.SplitToneFragment
import app.ui.edit.HslFragment
import app.ui.edit.CurvesFragment
import app.ui.edit.TabEditFragment
import app.ui.edit.subscribeOperationUi
import kotlin.math.abs

/**
 * Also acts as the ResultCallback for a sub-page's exit: accept runs onFirstResume again, so the
 * menu is brought back in line with the layers after the sub-page closes.
 */
class AdjustMenuFragment : BaseBottomFragment<ViewBinding>(), ResultCallback<FragmentState> {

    /**
     * Retry dialog shown when a model load fails while waitingForModel is set; initView builds it
     * only if it is still null, and it is reused after that.
     */
    var progressDialog: MaterialDialog? = null

    /**
     * Created in initView and null before then. A tap on 14021 with no controller, when the model
     * is not ready and the network is up, is reported as a failure and opens nothing.
     */
    private var downloadTask: ModelDownloadController? = null
    /**
     * Id of the sub-page last opened from this menu, or 0 once updateSelectedNode selects a
     * regular item. While it is nonzero, onLayerSelected leaves the selection alone.
     */
    @JvmField var pendingFeatureId = 0
    /**
     * Added to the layer item manager in onFirstResume and in setResumeHandled(true), and removed
     * in setResumeHandled(false) and onDestroyView. Each callback returns early while the menu is
     * not visible.
     */
    private val layerChangeListener = object : LayerListener {
        // 图层列表变化（撤销/重做）：按当前选中项重新同步 SeekBar
        override fun onLayersHidden(hideItems: List<BaseItem>, changed: Boolean) {
            val adapter = menuAdapter
            if (!isVisibleToUser) return
            // The view model is reset before the selection is read back, so the seek bar values
            // come from the layers rather than from earlier state.
            viewModel.reset()
            // Captured before updateSelectedNode so that applyNodeValue puts the selection back on
            // the same position.
            val prevIndex = adapter.selectedPosition
            val itemNode = (adapter.selectedItem as StyledMenuItem?)
            if (itemNode != null) {
                // Item 14011 is not restored from the layers after undo or redo. Its selection is
                // cleared and the seek bar is hidden (configureSeekBar with -1).
                if (itemNode.id == 14011) {
                    adapter.selectedPosition = -1
                    updateCompareButton()
                    configureSeekBar(0f, -1)
                } else {
                    updateSelectedNode(itemNode)
                    applyNodeValue(itemNode, prevIndex)
                }
            }
            // All rows are redrawn, because the selected position may have changed or may have
            // stayed the same.
            adapter.notifyDataSetChanged()
        }

        override fun onLayerAdded(item: BaseItem) {
            // Only ShapeItem layers count here; adding or removing one can change hasLayers, so
            // the compare mode request is sent again.
            if (isVisibleToUser && item is ShapeItem) {
                updateCompareButton()
            }
        }

        override fun onLayerRemoved(item: BaseItem) {
            if (isVisibleToUser && item is ShapeItem) {
                updateCompareButton()
            }
        }

        override fun onLayerSelected(item: BaseItem) {
            // A selected layer brings the menu back in line only when no sub-page is open and
            // applyAdjustValue is not inside setAutoIntensity, so a selection raised during
            // setAutoIntensity does not start restoreSelection again.
            if (isVisibleToUser
                && pendingFeatureId == 0
                && item is ShapeItem && !applyingAdjust
            ) {
                restoreSelection()
                setTouchLock(true)
            }
        }
    }
    /** The bottom seek bar's state (ControlState.scrollFlow); subscribeOperationUi applies it. */
    val pendingActions = ViewModelHolder()
    /**
     * Its selectedPosition decides the current item; restoreSelection, updateCompareButton and
     * onFirstResume read selectedItem back from it after setting the position.
     */
    val menuAdapter: BottomItemAdapter = BottomItemAdapter()
    /**
     * Set when 14011 is tapped before the model is ready. It lets the progress collector update
     * the cloud dialog and lets a failed result show the retry dialog. updateSelectedNode and the
     * retry dialog's cancel button clear it.
     */
    var waitingForModel = false
    /**
     * The menu is shown; layer changes and taps act only while set. It is the page's resumeHandled
     * flag: set when the pager resumes this page (also on its first show, before setResumeHandled can
     * find it) and by setResumeHandled.
     */
    var isVisibleToUser: Boolean
        get() = resumeHandled
        set(value) { resumeHandled = value }
    /**
     * True only while applyAdjustValue runs setAutoIntensity; the finally block resets it even if
     * that call throws.
     */
    private var applyingAdjust = false
    val viewModel: AdjustViewModel by viewModels()
    private val featureRepository: EditItemProvider = EditItemProvider.getInstance()
    /**
     * Shared editor manager; its layerItemManager supplies the layers read by this menu and holds
     * the layer listener.
     */
    private val layerManager: EditorManager = EditorManager.getInstance(AppApplication.appContext)
    /**
     * Download progress dialog, created once in init with progress 0. initView sets its dismiss
     * listener, the progress flow updates it, and dismissProgress closes it.
     */
    private val cloudDialog: CloudDownloadDialogFragment

    /**
     * Route entries passed to createFragment when a compare feature is tapped; each pairs a
     * feature id with the page class it opens.
     */
    private val compareFeatureInfoAi = FragmentRegistry.FragmentEntry(14012, HslFragment::class.java)
    private val compareFeatureInfo = FragmentRegistry.FragmentEntry(
        14013,
        CurvesFragment::class.java
    )
    private val featureInfo14016 = FragmentRegistry.FragmentEntry(14016, SplitToneFragment::class.java)
    private val featureInfo14021 = FragmentRegistry.FragmentEntry(14021, TabEditFragment::class.java)

    init {
        // Built at construction so that the collectors and dismissProgress always find a dialog,
        // even before initView runs.
        cloudDialog = CloudDownloadDialogFragment().apply {
            arguments = Bundle().apply {
                putFloat("progress", 0f)
            }
        }
    }

    /**
     * Works out the selected item's value from the last layer again and applies it, or clears the
     * selection. Example: item 14002 at position 3 with layers present gives (3, resolved value),
     * and with no layers gives (3, 0f). Item 14011 with no layers, or with alpha within ±0.005,
     * gives (-1, -1f), which hides the seek bar.
     */
    private fun restoreSelection() {
        val adapter = menuAdapter
        val itemNode = (adapter.selectedItem as StyledMenuItem?)
        val position = adapter.selectedPosition
        // 按选中项与最上层图层算出 (选中位置, 进度)，位置为 -1 表示取消选中
        val resolved: Pair<Int, Float> = run {
            if (itemNode != null) {
                val level = itemNode.id
                if (position >= 0) {
                    val items = EditorManager.getInstance(AppApplication.appContext).layerItemManager.items
                    if (items.isEmpty()) {
                        return@run if (level == 14011) Pair(-1, -1f) else Pair(position, 0f)
                    }
                    // Only the last layer in the list is read; earlier layers never affect the
                    // value shown.
                    val item = items.last()
                    if (level == 14011) {
                        val property = item.effect as AdjustProperty
                        // Alpha within ±0.005 counts as unset, so item 14011 is deselected instead
                        // of showing a value. For example, alpha 0.003 deselects the item, while
                        // 0.01 keeps the position.
                        if (!(abs(property.alpha) > 0.005f)) {
                            return@run Pair(-1, -1f)
                        }
                    }
                    // If the value cannot be resolved or is not a Float, the position is kept and
                    // the seek bar shows 0.
                    val progress = runCatching { ParamConverter.resolveParamValue(level, item) as Float }
                    return@run progress.fold({ Pair(position, it) }, { Pair(position, 0f) })
                }
            }
            // Reached when no item is selected or the position is negative; both lead to a cleared
            // selection.
            Pair(-1, -1f)
        }
        val closePos = resolved.first
        if (closePos == -1) {
            adapter.selectedPosition = -1
            updateCompareButton()
            configureSeekBar(0f, -1)
        } else {
            // The position is set first so that selectedItem returns the item that is then updated
            // and applied.
            adapter.selectedPosition = closePos
            (adapter.selectedItem as StyledMenuItem?)?.let { selected ->
                updateSelectedNode(selected)
                applyNodeValue(selected, closePos)
            }
        }
        adapter.notifyDataSetChanged()
        setTouchLock(true)
    }

    /**
     * Centers a short menu by widening both edge spacings. Example: display 1080 px with dp_65 at
     * 150 px. Ten items take 1500 px, available is -420, and the dp_11 spacing is kept. Five items
     * leave 330 px; if dp_11 is 30 px then 330 > 60, so each side gets 165 px.
     */
    private fun setupMenuList(display: Int, items: List<StyledMenuItem>) {
        // 剩余空间足够时平分到两侧，让菜单居中
        var targetEdgeSpacing = resources.getDimension(R.dimen.dp_11).toInt()
        if (items.isNotEmpty()) {
            val itemWidth = resources.getDimension(R.dimen.dp_65).toInt()
            val available = display - items.size * itemWidth
            if (available > targetEdgeSpacing * 2) targetEdgeSpacing = (available / 2f).toInt()
        }

        (binding as FragmentMenuMainBinding).menuList.let { recyclerView ->
            val decorationCount = recyclerView.itemDecorationCount
            for (i in 0 until decorationCount) {
                recyclerView.removeItemDecorationAt(i)
            }
            // The layout manager and adapter are installed on each call, so calling this again
            // with a new list (as the fallback in initView does) resets the list.
            recyclerView.layoutManager = CenterLayoutManager(recyclerView.context, LinearLayoutManager.HORIZONTAL, false)
            recyclerView.adapter = menuAdapter
            // A single EdgeSpacingDecoration carries the spacing computed above.
            recyclerView.addItemDecoration(EdgeSpacingDecoration(0, targetEdgeSpacing))
        }
    }

    /**
     * Handles a tap on menu position index; an index outside the list is ignored. Compare features
     * clear the selection, set pendingFeatureId and open their sub-page. Every other item scrolls
     * into view and is selected, and 14011 first checks that its model is ready.
     */
    fun onMenuItemClicked(index: Int, animate: Boolean) {
        // History steps whose itemId equals this value end the lastAiStep search at once.
        val aiAdjustStep = EditStepTypes.A
        val item = menuAdapter.items.getOrNull(index) as StyledMenuItem?
        if (item != null) {

            // 特殊分支：14016 -> 跳页面
            if (item.id == 14016) {
                setProcessing(true)
                menuAdapter.selectedPosition = -1
                // Asks for the JustCompare menu mode while the sub-page is open; the 14013 and
                // 14021 branches do not make this request.
                getEditViewModel().requestMenuEvent(CompareMode.JustCompare)
                pendingFeatureId = 14016
                createFragment(featureInfo14016)
                // Scrolls only when animate is true, and then after 300 ms.
                postScrollToItem(index, animate)
                return
            }

            if (item.id == 14021) {
                // Runs once the selective model state is known; false leaves the menu unchanged
                // and opens nothing.
                val onModelReady = Consumer<Boolean> { ready ->
                    if (ready) {
                        setProcessing(true)
                        menuAdapter.selectedPosition = -1
                        pendingFeatureId = 14021
                        createFragment(featureInfo14021)
                        postScrollToItem(index, animate)
                    }
                }
                // 模型已就绪 → 直接回调成功
                if (SelectiveModelHelper.getInstance().allReady()) {
                    onModelReady.accept(true)
                    return
                }
                // 无网状态：提示并回调失败
                if (!ColorUtils.isNetworkConnected(hostActivity())) {
                    ToastHelper.showToast(getString(R.string.network_error_resource))
                    onModelReady.accept(false)
                    return
                }
                // Without a download controller (before initView has run) the tap is reported as a
                // failure.
                val task = downloadTask
                if (task == null) {
                    onModelReady.accept(false)
                    return
                }
                // 真正需要下载：注册回调 + 启动下载
                task.resultCallback = onModelReady
                task.showProgress()
                if (!SelectiveModelHelper.getInstance().running) SelectiveModelHelper.getInstance().startLoading()
                return
            }

            // 特殊分支：14012 -> 跳页面
            if (item.id == 14012) {
                setProcessing(true)
                menuAdapter.selectedPosition = -1
                getEditViewModel().requestMenuEvent(CompareMode.JustCompare)
                pendingFeatureId = 14012
                createFragment(compareFeatureInfoAi)
                postScrollToItem(index, animate)
                return
            }

            // 特殊分支：14013 -> 跳页面
            if (item.id == 14013) {
                setProcessing(true)
                menuAdapter.selectedPosition = -1
                pendingFeatureId = 14013
                createFragment(compareFeatureInfo)
                postScrollToItem(index, animate)
                return
            }

            // 默认分支
            val featureId = item.id

            when (featureId) {
                14011 -> {
                    // A tapped item is centered at once; otherwise the scroll is posted so that it
                    // runs after the pending layout.
                    if (animate) scrollToCenter(index)
                    else (binding as FragmentMenuMainBinding).menuList.post { smoothScrollTo(index) }

                    // When the model is ready, the newest matching history step decides between
                    // the automatic value (applyAdjustValue, seek bar at 60) and the value stored
                    // on the layer.
                    if (viewModel.modelRepository.isModelReady()) {
                        // Cleared first; both branches below set the selection back to index.
                        menuAdapter.selectedPosition = -1

                        val history = CommandHistoryManager.HOLDER.instance.history
                        val items = history.steps
                        // An index out of range gives no steps. When the index is the last step,
                        // steps 0..index are kept. Otherwise the current step is left out. With 5
                        // items and index 4, that is subList(0, 5). With index 2, it is subList(0,
                        // 2), meaning steps 0 and 1.
                        val validSteps = (if (history.index >= 0 && history.index < items.size) {
                            runCatching {
                                val end = history.index + 1
                                if (end >= items.size) items.subList(0, end) else items.subList(0, history.index)
                            }.getOrNull()
                        } else {
                            null
                        }) as List<ItemState>? ?: emptyList()
                        // 倒序找最近一次 AI 调整步骤，或最上层属性已做过 AI 调整的步骤
                        val lastAiStep = validSteps.reversed()
                            .firstOrNull { step ->
                                if (step.itemId != aiAdjustStep) {
                                    // A step with no stickers cannot match. Otherwise the flipped
                                    // flag of the last sticker's AdjustProperty decides, and a
                                    // cast failure there is not caught.
                                    if (step.containerItem.stickers.isNullOrEmpty()) return@firstOrNull false
                                    (step.containerItem.stickers?.last()?.effect as AdjustProperty).flipped
                                } else {
                                    true
                                }
                            }
                        // No match, or a newest match that is an automatic step, applies the
                        // automatic intensity; a match on a flipped layer property restores the
                        // stored value instead. Example: steps [A, X flipped] are checked in the
                        // order X then A, so X is found and the value is restored.
                        if (lastAiStep == null || lastAiStep.itemId == aiAdjustStep) {
                            updateSelectedNode(item)
                            applyAdjustValue(item, index)
                        } else {
                            updateSelectedNode(item)
                            applyNodeValue(item, index)
                        }
                    } else {
                        // Without a network the model cannot be fetched, so nothing is selected
                        // and only a toast is shown.
                        if (!ColorUtils.isNetworkConnected(hostContext())) {
                            ToastHelper.showToast(getString(R.string.network_error_resource))
                            return
                        }
                        // Lets the progress and result collectors in initView show the cloud
                        // dialog and the retry dialog for this load.
                        waitingForModel = true
                        Logger2.log("AdjustMenuFragment", "subscribeModelLoadState: loadAIAdjustModel")
                        viewModel.loadAiModel()
                    }
                }

                else -> {
                    if (animate) scrollToCenter(index)
                    else (binding as FragmentMenuMainBinding).menuList.post { smoothScrollTo(index) }

                    updateSelectedNode(item)
                    applyNodeValue(item, index)
                }
            }
        }
    }

    /**
     * Makes itemNode the feature that the adjust manager edits and ends any waiting or open
     * sub-page state. For 14011 it also asks the view model to load the model on every selection.
     */
    private fun updateSelectedNode(itemNode: StyledMenuItem) {
        waitingForModel = false
        pendingFeatureId = 0
        viewModel.defaultNode = itemNode
        viewModel.adjustManager.propertyKey = itemNode.id
        if (itemNode.id == 14011) {
            viewModel.loadAiModel()
        }
    }

    /**
     * Selects position and shows the seek bar with the value read from the last layer. With no
     * layers the seek bar shows 0 in the item's range. If the last layer is not a ShapeItem, or
     * its value is not a resolvable Float, the seek bar is hidden.
     */
    private fun applyNodeValue(itemNode: StyledMenuItem, position: Int) {
        val level = itemNode.id
        menuAdapter.selectedPosition = position
        updateCompareButton()
        val items = EditorManager.getInstance(context).layerItemManager.items
        if (items.isEmpty()) {
            configureSeekBar(0f, level)
            return
        }
        val item = items.last()
        val progress: Result<Float> = if (item is ShapeItem) {
            runCatching { ParamConverter.resolveParamValue(level, item) as Float }
        } else {
            Result.failure(Throwable("layerItem is null or not AdjustItem"))
        }
        // Exactly one of the two calls runs: onSuccess when a value was resolved, the hide call
        // below on any failure.
        progress.onSuccess { configureSeekBar(it, level) }
        if (progress.exceptionOrNull() != null) {
            configureSeekBar(0f, -1)
        }
    }

    /**
     * Applies the automatic intensity and shows the seek bar at a fixed 60. For 14011 it refreshes
     * the indicators and posts AdjustEvent2, which this fragment's own subscriber turns into
     * another updateCompareButton while the menu is visible.
     */
    private fun applyAdjustValue(itemNode: StyledMenuItem, position: Int) {
        val level = itemNode.id
        applyingAdjust = true
        try {
            viewModel.setAutoIntensity()
        } finally {
            applyingAdjust = false
        }
        updateCompareButton()
        val adapter = menuAdapter
        adapter.selectedPosition = position
        configureSeekBar(60f, level)
        if (level == 14011) {
            adapter.refreshIndicators()
            EventBusHelper.getInstance().post(AdjustEvent2())
        }
    }

    /**
     * Index of the item that a pending tab-2 route targets. It is -1 when there is no route, when
     * the target is a compare feature, or when no item has that id.
     */
    private fun findSelectedIndex(items: List<StyledMenuItem>): Int {
        val pendingFeatureId = getPendingFeatureId() ?: return -1
        if (isCompareFeature(pendingFeatureId)) return -1
        return items.indexOfFirst { it.id == pendingFeatureId }
    }

    private fun postScrollToItem(index: Int, animate: Boolean) {
        if (animate) MainThreadUtils.postDelayed({ scrollToCenter(index) }, 300L)
    }

    /**
     * The isAdded check covers posted calls that run after the fragment has been detached.
     */
    fun smoothScrollTo(index: Int) {
        if (isAdded) {
            (binding as FragmentMenuMainBinding).menuList?.smoothScrollToPosition(index)
        }
    }

    /**
     * Highlights the item of feature featureId (a route's target) before it is opened; false when
     * the menu holds no such item.
     */
    fun selectFeature(featureId: Int): Boolean {
        val index = menuAdapter.items.indexOfFirst { it.minWidth == featureId }
        if (index < 0) return false
        menuAdapter.selectedPosition = index
        return true
    }

    /**
     * Centers item index in the list: offset = (listWidth - dp_65) / 2. For example, a 1080 px
     * list with 195 px cells gives 442. Before layout (width 0) the screen width is used instead.
     * stopScroll cancels a running fling so it cannot override the jump.
     */
    fun scrollToCenter(index: Int) {
        (binding as FragmentMenuMainBinding).menuList.stopScroll()
        val dp65 = resources.getDimension(R.dimen.dp_65).toInt()
        val recyclerWidth = (binding as FragmentMenuMainBinding).menuList.width.takeIf { it > 0 }
        val listWidth = recyclerWidth ?: resources.displayMetrics.widthPixels
        val offset = (listWidth - dp65) / 2
        (binding as FragmentMenuMainBinding).menuList.layoutManager
            .let { it as? LinearLayoutManager }
            ?.scrollToPositionWithOffset(index, offset)
    }

    /**
     * Sends the selected item's menuStyle as the compare mode, or CompareAndUndoRedo when nothing
     * is selected, together with whether any layer exists.
     */
    private fun updateCompareButton() {
        val defaultMode = CompareMode.CompareAndUndoRedo
        val defaultNode = (menuAdapter.selectedItem as StyledMenuItem?)
        val mode = if (defaultNode != null) defaultNode.menuStyle else defaultMode
        val hasLayers = EditorManager.getInstance(hostContext()).layerItemManager.hasLayers()
        getEditViewModel().requestMenuEvent(mode, hasLayers)
    }

    companion object {
        @JvmStatic
        fun isCompareFeature(featureId: Int?): Boolean =
            featureId == 14012
                || featureId == 14013
                || featureId == 14016
                || featureId == 14021

        // -1 收起 SeekBar；双向功能 -100..100，单向功能 0..100，其余不处理
        @JvmStatic
        fun configureSeekBar(progress: Float, level: Int) {
            if (level == -1) {
                belleRiaTransaction.getSeekBar().hidden()
                return
            }
            // Ids in neither list leave the seek bar as it was. Both branches rebuild the shared
            // BubbleSeekBar through its config builder with the dominant color as the second
            // track. The 0..100 branch has no marks or section labels, while the -100..100 branch
            // shows both.
            when (level) {
                14008, 14009, 14010, 14011, 14017, 14019, 14020 -> {
                    val seekBar: BubbleSeekBar = belleRiaTransaction.getSeekBar()
                    seekBar.visible()
                    seekBar.configBuilder.apply {
                        secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
                        trackColor = Color.WHITE
                        thumbColor = Color.WHITE
                        textColor = Color.BLACK
                        textSize = DisplayUtils.dpToPx(12)
                        progressTextSize = DisplayUtils.dpToPx(20)
                        alwaysShowBubble = false
                        markStyle = 0
                        showSectionLabels = false
                        trackThickness = 0
                        markRadius = 0
                        min = 0f
                        max = 100f
                        this.progress = progress
                    }.apply { build() }
                }

                14001, 14002, 14003, 14004, 14005, 14006, 14007, 14014, 14015, 14018, 14022 -> {
                    val seekBar: BubbleSeekBar = belleRiaTransaction.getSeekBar()
                    seekBar.visible()
                    seekBar.configBuilder.apply {
                        secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
                        trackColor = Color.WHITE
                        thumbColor = Color.WHITE
                        textColor = Color.BLACK
                        textSize = DisplayUtils.dpToPx(12)
                        progressTextSize = DisplayUtils.dpToPx(20)
                        alwaysShowBubble = false
                        markStyle = 2
                        showSectionLabels = true
                        markRadius = 5
                        trackThickness = 10
                        min = -100f
                        max = 100f
                        this.progress = progress
                    }.apply { build() }
                }
            }
        }
    }

    private fun getPendingFeatureId(): Int? {
        // Only a pending route for tab 2 counts; routes for any other tab give null.
        val pending = (hostActivity() as? ImageEditActivity)?.pendingRoute?.takeIf { it.tabId == 2 }
        if (pending != null) return pending.primaryNodeId
        return null
    }

    /**
     * Builds the menu from the default items and preselects a routed target. It then wires taps,
     * the dialogs, the download controller and the view-model flows. Any exception while building
     * the list falls back to an empty list with default spacing.
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        parentPanel = this
        val adapter = menuAdapter
        val menuResult = runCatching {
            val menuItems = EditItemProvider.getDefaultItems()
            val pendingId = getPendingFeatureId()
            val selectedIndex = findSelectedIndex(menuItems)
            when {
                // Compare targets open their own page, so nothing is preselected. A 14011 target
                // whose model is not ready is not preselected either, although it is still
                // scrolled to.
                isCompareFeature(pendingId) -> adapter.selectedPosition = -1
                selectedIndex >= 0 && !isAiAdjustPending(pendingId) -> adapter.selectedPosition = selectedIndex
            }
            adapter.submitList(menuItems)
            setupMenuList(resources.displayMetrics.widthPixels, menuItems)
            // 初始化后滚动到选中项
            if (selectedIndex >= 0) {
                scrollToCenter(selectedIndex)
            }
            showFeatureRecommendation()
        }
        if (menuResult.exceptionOrNull() != null) {
            setupMenuList(resources.displayMetrics.widthPixels, emptyList())
        }
        // Taps are passed through a 300 ms debounce, and each one is handled as an animated
        // selection.
        adapter.setOnItemClickListener(DebouncedClickListener<MenuItem2>(300L, BaseQuickAdapter.OnItemClickListener<Any> { _, _, position ->
            onMenuItemClicked(position, true)
        }))

        cloudDialog.dismissListener = app.ui.edit.AutoAdjustDownloadListener(this)

        // Built only once per fragment instance. noAutoDismiss means each button must dismiss the
        // dialog itself.
        progressDialog ?: run {
            val builder = MaterialDialog(hostActivity()).apply {
                lifecycleOwner(this@AdjustMenuFragment)
                cornerRadius(res = R.dimen.dp_8)
                title(res = R.string.network_failed)
                message(res = R.string.network_download_failed_detail)
                noAutoDismiss()
                positiveButton(res = R.string.network_retry)
                negativeButton(res = R.string.cancel)
                cancelOnTouchOutside(false)
                positiveButton { dialog ->
                    // 重试：重新加载模型
                    dialog.dismiss()
                    // Retry keeps waitingForModel set, so a second failure shows this dialog
                    // again.
                    viewModel.loadAiModel()
                }
                negativeButton { dialog ->
                    dialog.dismiss()
                    waitingForModel = false
                }
                onDismiss { }
            }
            progressDialog = builder
        }

        // The controller's downloadCallback is added to the shared SelectiveModelHelper listeners;
        // onDestroyView removes it again.
        downloadTask = ModelDownloadController(hostActivity()).apply {
            progressValue = 0f
            SelectiveModelHelper.getInstance().listeners.add(downloadCallback)
            listener = null
        }

        // Both collectors run in the fragment's lifecycleScope and are cancelled with it.
        lifecycleScope.launch {
            viewModel.aiModelLoadProgress.collect { progress ->
                if (waitingForModel) cloudDialog.updateProgress(progress)
            }
        }
        lifecycleScope.launch {
            viewModel.aiModelLoadResult.collect { success ->
                dismissProgress()
                // Any result closes the cloud dialog; only a failed load that the user is waiting
                // for shows the retry dialog.
                if (!success && waitingForModel) progressDialog?.show()
            }
        }
        // Seek bar moves reach the adjust controller (AdjustStateCollector), as the filter and effect
        // menus subscribe theirs.
        lifecycleScope.launch { subscribeOperationUi() }

    }

    /**
     * True only for a 14011 target whose model is not yet ready; null and every other id give
     * false.
     */
    private fun isAiAdjustPending(featureId: Int?): Boolean {
        return featureId != null && featureId == 14011 && !viewModel.modelRepository.isModelReady()
    }

    /** Back goes to the open page first (its allowBack), as in the Portrait menu. */
    override fun onBackPressed(): Boolean = currentFragment?.allowBack() == true || super.onBackPressed()

    /**
     * Called when a sub-page exits; onFirstResume is run in a coroutine to bring the menu back in
     * line.
     */
    override fun accept(exitInfo: FragmentState) {
        lifecycleScope.launch {
            onFirstResume()
        }
    }

    /**
     * Sets the selection in order of priority. A compare route clears it. A 14011 route without
     * its model only refreshes the indicators. A routed regular item is selected and centered.
     * Otherwise the last layer's maskIndex picks the item and its value; for example, maskIndex 2
     * gives item 14003 with skewY passed through toDisplayValue.
     */
    override fun onFirstResume() {
        viewModel.reset()
        pendingActions.refreshData()
        val pending = getPendingFeatureId()
        if (isCompareFeature(pending)) {
            menuAdapter.selectedPosition = -1
            menuAdapter.refreshIndicators()
            setTouchLock(true)
        } else if (isAiAdjustPending(pending)) {
            // AI 调整模型未就绪，只刷新指示
            menuAdapter.refreshIndicators()
            setTouchLock(true)
        } else {
            val selectedIndex = findSelectedIndex(menuAdapter.items as List<StyledMenuItem>)
            if (selectedIndex >= 0) {
                menuAdapter.selectedPosition = selectedIndex
                scrollToCenter(selectedIndex)
                menuAdapter.refreshIndicators()
                setTouchLock(true)
            } else {
                // 按最上层调整图层最后调整的功能定位菜单项
                val items = EditorManager.getInstance(AppApplication.appContext).layerItemManager.items
                val resolved: Pair<Int, Float> = if (items.isEmpty()) {
                    Pair(-1, -1f)
                } else {
                    val item = items.last()
                    if (item !is ShapeItem) {
                        Pair(-1, -1f)
                    } else {
                        val property = item.effect
                        if (property != null && property is AdjustProperty) {
                            // Each maskIndex from 0 to 17 maps to one feature id and one property.
                            // Any other index, a non-AdjustProperty effect, or a last layer that
                            // is not a ShapeItem gives -1 and hides the seek bar.
                            when (property.maskIndex) {
                                0 -> Pair(ParamConverter.indexOfColor(14001), ParamConverter.toDisplayValue(property.offsetX, 14001))
                                1 -> Pair(ParamConverter.indexOfColor(14002), ParamConverter.toDisplayValue(property.skewX, 14002))
                                2 -> Pair(ParamConverter.indexOfColor(14003), ParamConverter.toDisplayValue(property.skewY, 14003))
                                3 -> Pair(ParamConverter.indexOfColor(14005), ParamConverter.toDisplayValue(property.rotation, 14005))
                                4 -> Pair(ParamConverter.indexOfColor(14004), ParamConverter.toDisplayValue(property.scaleX, 14004))
                                5 -> Pair(ParamConverter.indexOfColor(14006), ParamConverter.toDisplayValue(property.scaleY, 14006))
                                6 -> Pair(ParamConverter.indexOfColor(14007), ParamConverter.toDisplayValue(property.perspectiveX, 14007))
                                7 -> Pair(ParamConverter.indexOfColor(14008), ParamConverter.toDisplayValue(property.perspectiveY, 14008))
                                8 -> Pair(ParamConverter.indexOfColor(14009), ParamConverter.toDisplayValue(property.shearX, 14009))
                                9 -> Pair(ParamConverter.indexOfColor(14010), ParamConverter.toDisplayValue(property.shearY, 14010))
                                10 -> Pair(ParamConverter.indexOfColor(14011), ParamConverter.toDisplayValue(property.alpha, 14011))
                                11 -> Pair(ParamConverter.indexOfColor(14014), ParamConverter.toDisplayValue(property.blurRadius, 14014))
                                12 -> Pair(ParamConverter.indexOfColor(14015), ParamConverter.toDisplayValue(property.sharpenAmount, 14015))
                                13 -> Pair(ParamConverter.indexOfColor(14017), ParamConverter.toDisplayValue(property.noiseAmount, 14017))
                                14 -> Pair(ParamConverter.indexOfColor(14018), ParamConverter.toDisplayValue(property.grainAmount, 14018))
                                15 -> Pair(ParamConverter.indexOfColor(14019), ParamConverter.toDisplayValue(property.vignetteAmount, 14019))
                                16 -> Pair(ParamConverter.indexOfColor(14020), ParamConverter.toDisplayValue(property.grainSize, 14020))
                                17 -> Pair(ParamConverter.indexOfColor(14022), ParamConverter.toDisplayValue(property.offsetY, 14022))
                                else -> Pair(-1, 0f)
                            }
                        } else {
                            Pair(-1, 0f)
                        }
                    }
                }
                val closePos = resolved.first
                if (closePos == -1) {
                    menuAdapter.selectedPosition = -1
                    updateCompareButton()
                    configureSeekBar(0f, -1)
                } else {
                    menuAdapter.selectedPosition = closePos
                    (menuAdapter.selectedItem as StyledMenuItem?)?.let {
                        updateSelectedNode(it)
                        applyNodeValue(it, closePos)
                        (binding as FragmentMenuMainBinding).menuList.post { scrollToCenter(resolved.first) }
                    }
                }
                menuAdapter.refreshIndicators()
                setTouchLock(true)
            }
        }
        showFeatureRecommendation()
        // 恢复菜单高度 + 订阅图层变化（覆盖撤销/重做）
        openPanel(this, resources.getDimension(R.dimen.dp_143).toInt(), false)
        layerManager.layerItemManager.addListener(layerChangeListener)
    }

    /**
     * Showing the page brings the menu back in line with the layers, restores the panel height and
     * subscribes to layer changes. Hiding it resets the compare mode to CompareAndUndoRedo and
     * unsubscribes.
     */
    override fun setResumeHandled(visible: Boolean) {
        isVisibleToUser = visible
        if (visible) {
            viewModel.reset()
            restoreSelection()
            showFeatureRecommendation()
            openPanel(this, resources.getDimension(R.dimen.dp_143).toInt(), false)
            layerManager.layerItemManager.addListener(layerChangeListener)
            return
        }
        val hasLayers = EditorManager.getInstance(hostContext()).layerItemManager.hasLayers()
        getEditViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo, hasLayers)
        layerManager.layerItemManager.removeListener(layerChangeListener)
    }

    /**
     * Scrolls the host's recommended feature to the middle of the list, then clears the
     * recommendation so it applies only once. An unknown key is cleared at once, together with the
     * host's pending scroll. Nothing happens while the fragment is detached or hidden, or while
     * the list is empty.
     */
    private fun showFeatureRecommendation() {
        if (!isAdded || !isVisibleToUser || menuAdapter.itemCount <= 0) return
        val activity = hostActivity() as? ImageEditActivity ?: return
        val recommendationKey = activity.recommendationFeatureKey ?: return
        val targetIndex = menuAdapter.indexOfKey(recommendationKey)
        if (targetIndex < 0) {
            Logger2.log("AdjustMenuFragment", "Feature recommendation target not found, key=$recommendationKey")
            activity.clearRecommendationFeature(recommendationKey)
            activity.cancelPendingScroll()
            return
        }
        val targetWidth = resources.getDimension(R.dimen.dp_65).toInt()
        val listWidth = (binding as FragmentMenuMainBinding).menuList.width.takeIf { it > 0 }
            ?: resources.displayMetrics.widthPixels
        // Same centering formula as scrollToCenter, but posted so that it runs after the list has
        // its size.
        val offset = (listWidth - targetWidth) / 2
        (binding as FragmentMenuMainBinding).menuList.post {
            ((binding as FragmentMenuMainBinding).menuList.layoutManager as? LinearLayoutManager)
                ?.scrollToPositionWithOffset(targetIndex, offset)
            activity.clearRecommendationFeature(recommendationKey)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AdjustEvent2) {
        // Sent by applyAdjustValue among others; it only refreshes the compare mode while the menu
        // is visible.
        if (!isVisibleToUser) return
        updateCompareButton()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AdjustEvent2Sub) {
        // This event and NavigationEvent both reset the view model and read the selection back
        // from the layers while the menu is visible.
        if (!isVisibleToUser) return
        viewModel.reset()
        restoreSelection()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: NavigationEvent) {
        if (!isVisibleToUser) return
        viewModel.reset()
        restoreSelection()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) { if (LiquifyLayer.get(context).isPro()) menuAdapter.notifyDataSetChanged() }

    /**
     * Dismisses only while the dialog is attached, so it can be called after every load result
     * whether or not the dialog was shown.
     */
    fun dismissProgress() {
        cloudDialog.let { dialog ->
            if (dialog.isAdded) dialog.dismiss()
        }
    }

    override fun createBinding(inflater: LayoutInflater): ViewBinding = FragmentMenuMainBinding.inflate(inflater)

    override fun onDestroyView() {
        // 退订下载进度，避免回调累积
        val helper = SelectiveModelHelper.getInstance()
        val listener = downloadTask?.downloadCallback
        if (listener != null) {
            helper.listeners.remove(listener)
        }
        // Also removes the layer listener, so layer callbacks stop reaching a fragment that has no
        // view.
        layerManager.layerItemManager.removeListener(layerChangeListener)
        super.onDestroyView()
    }
}
