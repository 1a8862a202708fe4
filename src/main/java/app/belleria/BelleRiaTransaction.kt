/*
 * Connects the edit screen's touch, seek-bar and render callbacks to the editor's shared
 * singletons. The companion's applyTouchState flips the active GL operation's preview flags while
 * a press is held. notifyImageChanged rebuilds the blurred background and posts a SaveEvent. A
 * press on the touched view either toggles grid restore or tells the current page its focus
 * changed, depending on the command-history enabled flag that EditBottomState.setCurrentPage sets.
 * onCancel and onStop call start or stop on either the command history or the page's overlay menu,
 * and each path refreshes the undo/redo buttons through updateRedoUndo.
 */
package app.belleria

import android.view.MotionEvent
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.background.ImageColorExtractor
import app.callback.RenderCallback
import app.image.DisplayUtils
import logging.Logger2
import app.container.ContainerMatrixState
import app.dialog4.LayerManager
import app.dialog4.ReportSizeClickListener
import app.dialog4.RoundOutlineProvider
import app.billing.ControlState
import app.editor.GraphicsItemCompareHelper
import app.editor.PlacementHelper
import app.editor2.EditorManager
import app.events.EventBus
import app.events.model.NavigationEvent
import app.events.model.RefreshViewEvent
import app.events.model.SaveEvent
import app.facedetect.FaceDetectProcessorWrapper
import app.history.CommandHistoryManager
import app.makeup.state.RedoUndoUIState
import app.makeup.state.RequestMenuEvent
import app.compare.CompareMode
import app.ui.edit.BaseEditFragment4
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.recycleview.MaxHeightRecyclerView
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar
import com.google.android.play.core.integrity.EditStepTypes
import geometry.GeometryUtils
import kotlinx.coroutines.flow.update
import layout.CropRegionTracker
import midaza.bodyeditor.faceapp.R
import sollelia.AreaPlacementCalculator
import sollelia.GLSolleLiaItem
import sollelia.SolleLiaEffect
import ui.listener.BubbleSeekBarListener
import ui.listener.TouchListener
import kotlin.math.abs

class BelleRiaTransaction : TouchListener, BubbleSeekBarListener, RenderCallback {

    companion object {
        /**
         * Chooses by the runtime type of the operation that GLTouchManager's touch callback
         * reports. pressed = true disables drawing and requests a refresh, disables the effect, or
         * hides the mask; pressed = false restores each flag. A null callback or operation, or any
         * other type, matches no branch, so nothing changes.
         */
        fun applyTouchState(pressed: Boolean) {
            when (val op = GLTouchManager.getInstance().touchCallback?.getOperation()) {
                is AreaPlacementCalculator -> {
                    op.drawEnabled = !pressed
                    // Only this branch requests a refresh; the other two branches only set a flag.
                    AreaPlacementCalculator.requestRefresh()
                }

                is SolleLiaEffect -> {
                    op.disabled = pressed
                }

                is GLSolleLiaItem -> {
                    op.maskHidden = pressed
                }
            }
        }
        /**
         * Returns early when the container item has no first layer. Otherwise it prepares a
         * blurred background from that layer's mPath and then posts a SaveEvent, so the background
         * work is started before the save event goes out.
         */
        fun notifyImageChanged() {
            val appContext = AppApplication.mContext
            val containerItem = CheckUtils.requireEditorManager(appContext,"mContext", appContext, "getInstance(...)",).containerItem
            containerItem.firstLayer ?: return
            val firstLayer = CheckUtils.requireEditorManager(appContext,"mContext", appContext, "getInstance(...)",).containerItem.firstLayer
            ImageColorExtractor.prepareBlurredBackground(appContext, firstLayer.mPath)
            EventBus.getInstance().post(SaveEvent())

        }
    }

    /**
     * Must be assigned before onStateChanged, onTouch, onReset, onCancel, onStop, the menu helpers
     * or EditBottomState.setCurrentPage use it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var editActivity: ImageEditActivity

    /**
     * Filled lazily by getLayerPanel. The JvmName keeps this property's generated getter from
     * clashing on the JVM with the getLayerPanel() function, which has the same name and no
     * parameters.
     */
    @get:JvmName("getLayerPanelValue") var layerPanel: LayerManager? = null

    /**
     * Set on the first accepted ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL. Repeated
     * downs and stray ups therefore never apply or release the touch state twice.
     */
    var touchPressed = false

    val editViewModel = ControlState.getInstance()
    val transactionConfig = CommandHistoryManager.HOLDER.instance
    /**
     * Alias for the EditBottomState object. currentPage read through it is whatever setCurrentPage
     * last stored, and may be null.
     */
    val state = EditBottomState

    /**
     * isFinishing is never read and isStarted is only logged. The steps run in this order:
     * background and save, toolbar refresh, compare and undo/redo menu enabled from hasEdits(),
     * observer detached, busy cleared, container matrix resynced, then NavigationEvent and
     * RefreshViewEvent(true) are posted.
     */
    override fun onStateChanged(
        isStarted: Boolean,
        isFinishing: Boolean
    ) {
        notifyImageChanged()

        editActivity.refreshEditToolbar(false)

        val appContext = AppApplication.mContext
        val canUndo = EditorManager.getInstance(appContext).editHistory.hasEdits()
        editActivity.getEditOperationMenu().applyMenuEvent(RequestMenuEvent(CompareMode.CompareAndUndoRedo, canUndo))

        // Clears the observer that onCancel and onStop register when the command history is
        // enabled.
        PlacementHelper.getInstance().observer = null
        // The history step is shown: the next undo/redo may start (GUESS: nothing else clears busy).
        transactionConfig.busy = false

        // scale, tx and ty are compared with the container item's scale, offsetX and offsetY at a
        // 1e-4 tolerance. If any pair differs, for example scale 1.0 against 1.0002, all three
        // values are copied over together. A drift below 1e-4 causes no update.
        if (!GeometryUtils.isApproxEqual(
                ContainerMatrixState.containerProperty.scale,
                ContainerHelper.getContainerItem2().scale,
                1.0E-4f)  || !GeometryUtils.isApproxEqual(
                ContainerMatrixState.containerProperty.tx,
                ContainerHelper.getContainerItem2().offsetX,
                1.0E-4f) || !GeometryUtils.isApproxEqual(
                ContainerMatrixState.containerProperty.ty,
                ContainerHelper.getContainerItem2().offsetY,
            1.0E-4f) ) {
                  ContainerMatrixState.setContainerProperty(
                ContainerHelper.getContainerItem2().offsetX,
                ContainerHelper.getContainerItem2().offsetY,
                ContainerHelper.getContainerItem2().scale
            )
        }

        EventBus.getInstance().post(NavigationEvent())

        EventBus.getInstance().post(RefreshViewEvent(true))

        Logger2.info("BelleRiaTransaction", "onFinishCreateTexture $isStarted")
    }

    /**
     * ACTION_DOWN applies the pressed state and ACTION_UP or ACTION_CANCEL releases it; other
     * actions such as ACTION_MOVE are ignored. The command-history flag is read once per event, so
     * a down and its up each follow the mode that is current when they arrive.
     */
    override fun onTouch(v: View, event: MotionEvent) {
        val updateGridRestore = GraphicsItemCompareHelper
        val isTextureOperationEnabled = CommandHistoryManager.HOLDER.instance.enabled
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Debounce: a down within 300 ms of the last accepted one, stored in the shared
                // TimingState.startTime, is dropped entirely. For example, with downs at t=1000
                // and t=1250 ms only the first is kept. A dropped down leaves touchPressed false,
                // so its matching up is ignored too.
                val currentTime = System.currentTimeMillis()
                if (abs(
                        currentTime - TimingState.startTime) < 300
                ) return
                // Only accepted downs move the timestamp, so a burst of quick taps is measured
                // from the first accepted one.
                TimingState.startTime = currentTime

                if (!touchPressed) {
                    touchPressed = true
                    v.isPressed = true
                    applyTouchState(true)

                    // The seek bar stays locked while the press is held and is unlocked 300 ms
                    // after release.
                    editActivity.getEditOperationMenu().setSeekBarTouchable(false)

                        // With command history enabled, effect rendering is turned off and grid
                        // restore is turned on for the container item. Otherwise the current page,
                        // if any, gets onFocusChanged(true).
                        if (isTextureOperationEnabled) {
                            val appContext = AppApplication.mContext
                            val containerItem = CheckUtils.requireEditorManager(appContext,"mContext", appContext, "getInstance(...)",).containerItem

                            EditorManager.getInstance(
                                AppApplication.mContext).renderEffects = false

                            updateGridRestore.getInstance().setGridRestore(containerItem, true)
                        } else {
                            state.currentPage?.onFocusChanged(true)
                        }

                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Mirrors the down branch: rendering is turned back on and grid restore off, or
                // the page gets onFocusChanged(false).
                if (touchPressed) {
                    touchPressed = false

                    applyTouchState(false)

                        if (isTextureOperationEnabled) {
                            val appContext = AppApplication.mContext
                            val containerItem = CheckUtils.requireEditorManager(appContext,"mContext", appContext, "getInstance(...)",).containerItem
                            EditorManager.getInstance(AppApplication.mContext).renderEffects = true

                            updateGridRestore.getInstance().setGridRestore(containerItem, false)
                        } else {
                            state.currentPage?.onFocusChanged(false)
                        }

                    // 延迟重置
                    v.isPressed = false
                    // The unlock runs 300 ms later from the view's message queue, so a seek-bar
                    // drag started right after release is still ignored.
                    v.postDelayed({
                        editActivity.getEditOperationMenu().setSeekBarTouchable(true)
                    }, 300)
                }
            }
        }
    }

    /**
     * Forwards to the current page, then records the scroll in ControlState. The two flags passed
     * to setScroll are (false, true) here, (false, fromUser) on change and (true, true) on stop.
     */
    override fun onStartTracking(
        seekbar: BubbleSeekBar, progress: Int, progressFloat: Float
    ) {
        state.currentPage?.onSlide(progressFloat, progress)
        editViewModel.setScroll(progressFloat, false, true)
    }

    override fun onFinished() {
    }

    /**
     * Runs for both user and programmatic changes. fromUser is passed through unchanged to the
     * page and to setScroll.
     */
    override fun onProgressChanged(
        seekbar: BubbleSeekBar,
        progress: Int,
        progressFloat: Float,
        fromUser: Boolean,
    ) {
        state.currentPage?.onPageChanged(progressFloat, fromUser, progress)

        editViewModel.setScroll(progressFloat, false, fromUser)
    }

    override fun onStopTracking(
        seekbar: BubbleSeekBar,
        progress: Int,
        progressFloat: Float
    ) {
        state.currentPage?.onPageScrolled(progressFloat, progress)

        editViewModel.setScroll(progressFloat, true, true)
    }

    fun getOperationMenu(): ConstraintLayout {
        // The !! throws NullPointerException when the menu has no operation layout.
        return editActivity.getEditOperationMenu().getOperationMenuLayout()!!
    }

    /**
     * Only pages whose input is not blocked get onLayoutReady.
     */
    override fun onStart() {
        val currentPage = getCurrentPage()
        if (currentPage != null && !currentPage.isInputBlocked()) {
            currentPage.onLayoutReady()
        }
    }

    fun resetTransaction() {
        // Hides the controls with setVisibility(false, false), then clears the filter state
        // through a flow update and the item state by direct assignment.
        with(editViewModel) {
            setVisibility(false, false)
            filterState.update { null }
            itemState.value = null
        }
    }

    /**
     * Toggles the layer panel. Nothing happens while the edit history is busy. A panel already in
     * fragmentContainer is removed; otherwise the panel is built, wired and shown.
     */
    override fun onReset() {
        val appContext = AppApplication.mContext
        if (EditorManager.getInstance(appContext).editHistory.isBusy) return

        with(getLayerPanel()) {
            // indexOfChild returns -1 when layerView is absent and 0 when it is the first child.
            // Only an index above 0 counts as shown, which holds because overlayView is added
            // before layerView further down.
            if (fragmentContainer.indexOfChild(layerView) > 0) {
                removeViews()
                return
            }

            // Clips the root view to the outline that RoundOutlineProvider, built with this
            // LayerManager, supplies.
            layerView.findViewById<View>(R.id.root_view)?.apply {
                clipToOutline = true
                outlineProvider = RoundOutlineProvider(this@with)
            }

            val recyclerView =
                layerView.findViewById<MaxHeightRecyclerView>(R.id.layer_list).apply {
                    // Max list height is 60% of the tracked crop height but at least 96 dp. A
                    // height of 1000 px gives 600 px; a height of 100 px gives 60 px, which is
                    // raised to dp2px(96).
                    val scaledSize =
                        (CropRegionTracker.getInstance().getSize().height * 0.6F).toInt()
                    val minSize = DisplayUtils.dp2px(activity, 96F)

                    setMaxHeight(if (scaledSize < minSize) minSize else scaledSize)

                    layoutManager =
                        CenterLayoutManager(activity, LinearLayoutManager.VERTICAL, false)

                    adapter = concatAdapter
                }

            // 设置拖拽与图层数据
            layerAdapter.dragHelper.attachToRecyclerView(recyclerView)
            // Layer rows come from the layer manager and footer rows from the container item's
            // layers. The two adapters are appended to concatAdapter in that order, so layer rows
            // come before footer rows.
            layerAdapter.items = layerStore.layerManager.getLayerList()
            layerAdapter.dragHelper.dragListener = dragCallback
            layerAdapter.setOnItemClickListener(anchor)
            footerAdapter.items = layerStore.containerItem.layers

            concatAdapter.addAdapter(layerAdapter)
            concatAdapter.addAdapter(footerAdapter)

            layerView.findViewById<View>(R.id.image_help)?.apply {
                alpha = 0.4F
                setOnClickListener(ReportSizeClickListener())
            }

            layerView.findViewById<View>(R.id.btn_merge_layers)?.apply {
                setOnClickListener {
                    animateMergeLayer(false)
                }
            }
            // layerView starts invisible and is added after overlayView, which gives it the index
            // above 0 that the toggle check needs. setupLayerAnimation(true) is posted so that it
            // runs on a later pass of the message queue, after the add.
            layerView.visibility = View.INVISIBLE
            fragmentContainer.apply {
                addView(overlayView)
                addView(layerView)
            }
            layerView.post {
                setupLayerAnimation(true)
            }
        }
    }

    fun getCurrentPage(): BaseEditFragment4<*>? = state.currentPage

    /**
     * Builds the LayerManager from editActivity on first call and caches it in layerPanel; later
     * calls return that same instance.
     */
    fun getLayerPanel(): LayerManager = layerPanel ?: LayerManager(editActivity).also {
        layerPanel = it
    }

    /**
     * With command history enabled, this registers itself as placement observer (cleared again in
     * onStateChanged), starts the history, shows canUndo and canRedo, and marks face detection
     * dirty. Otherwise, for a current page whose input isn't blocked, it detaches the observer,
     * starts the overlay menu, and shows isActive as undo and isDone as redo.
     */
    override fun onCancel() {
        val textureOperationEnabled = transactionConfig.enabled

        when {
            textureOperationEnabled -> {
                PlacementHelper.getInstance().observer = this
                transactionConfig.start()
                transactionConfig.history.let { history ->
                    updateRedoUndo(
                        RedoUndoUIState(
                            undo = history.canUndo(), redo = history.canRedo()
                        )
                    )
                }

                FaceDetectProcessorWrapper.getInstance().markDirty()
            }

            else -> {
                getCurrentPage()?.let { fragment ->
                    if (!fragment.isInputBlocked()) {
                        val placement = PlacementHelper.getInstance()
                        placement.observer = null

                        // A page without an overlay menu returns from onCancel here, after the
                        // observer has already been cleared.
                        val menu = EditBottomState.currentPage?.getOverlayMenu() ?: return

                        menu.start()

                        updateRedoUndo(
                            RedoUndoUIState(
                                undo = menu.isActive(), redo = menu.isDone()
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Same as onCancel step for step, except that it calls stop() instead of start() on the
     * history or the overlay menu.
     */
    override fun onStop() {
        val textureOperationEnabled = transactionConfig.enabled
        when {
            textureOperationEnabled -> {
                PlacementHelper.getInstance().observer = this
                transactionConfig.stop()
                transactionConfig.history.let { history ->
                    updateRedoUndo(
                        RedoUndoUIState(
                            undo = history.canUndo(), redo = history.canRedo()
                        )
                    )
                }

                FaceDetectProcessorWrapper.getInstance().markDirty()
            }

            else -> {
                getCurrentPage()?.let { fragment ->
                    if (!fragment.isInputBlocked()) {
                        val placement = PlacementHelper.getInstance()
                        placement.observer = null
                        val menu = EditBottomState.currentPage?.getOverlayMenu() ?: return
                        menu.stop()
                        updateRedoUndo(
                            RedoUndoUIState(
                                undo = menu.isActive(), redo = menu.isDone()
                            )
                        )
                    }
                }
            }
        }
    }

    fun refreshUndoRedo(type: Int) {
        // EditStepTypes.b selects the command history. Any other type reads the overlay menu, and only for a
        // page that cannot interact.
        if (type == EditStepTypes.b) {
            val redoUndoUIState = transactionConfig.let { config ->
                val history = config.history

                RedoUndoUIState(
                    undo = history.canUndo(),
                    redo = history.canRedo()
                )
            }
            updateRedoUndo(redoUndoUIState)
            return
        } else {
            // Nothing is updated when there is no current page, its input is blocked, or it has no
            // overlay menu.
            getCurrentPage()?.let { currentPage ->
                if (!currentPage.isInputBlocked()) {
                    currentPage.getOverlayMenu()?.let { menu ->
                        val uiState = RedoUndoUIState(
                            undo = menu.isActive(), redo = menu.isDone()
                        )
                        updateRedoUndo(uiState)
                    }
                }
            }
        }
    }

    /**
     * Every undo/redo refresh in this class ends here. It logs at level 4, then sets both button
     * states on the operation menu.
     */
    fun updateRedoUndo(it: RedoUndoUIState) {
        Logger2.log(4, "BelleRiaTransaction", "updateRedoUndo $it")
        editActivity.getEditOperationMenu().setUndoRedoEnabled(it.undo, it.redo)
    }



    fun clearOperations() {
        // Passing null clears the menu for the selected item.
        editActivity.getEditOperationMenu().updateSelectedItemMenu(null)
    }

    fun getSeekBar(): BubbleSeekBar {
        return editActivity.getEditOperationMenu().getSeekbarControl()
    }

    fun selectOperationItem(position: Int) {
        // position is handed to the menu unchanged; no range check is done here.
        editActivity.getEditOperationMenu().setOperationButtonBackground(position)
    }


}
