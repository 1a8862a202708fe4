/*
 * Runs the crop-and-rotate bottom panel: initView wires a horizontal menu list, the shared seek
 * bar and a reset dialog, and menu clicks, slider drags, ratio events and region changes become
 * updates on the view model's adjustHelper and the touch overlay's MaskCropWidget. handleItemClick
 * is the hub: it records the chosen type in the CropState singleton, then calls applyCropAction to
 * change geometry and applyConfigForItem to reshape the seek bar. Slider moves come in through
 * onPageScrolled and onPageChanged and are sent as update objects through the controller's
 * undoCallback. Most actions wait on isCropEnabled, and onDestroyView puts the seek bar, touch
 * manager, task view model and CropState back to defaults.
 */
package app.ui.edit

import app.editor.adapter.BundleAdapterFactory
import app.editor.adapter.EditBottomLineFactory
import app.editor.adapter.ResAdapter
import app.editor.adapter.SearchResAdapter
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.belleria.EditBottomState
import app.events.EventBus
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomCropBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.PreviewTouchHandler
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar
import app.editor4.RotationYUpdate
import app.editor4.TransformXUpdate
import app.editor4.RotationUpdate
import app.makeup.state.CoordinatorAlpha
import crop.CropState
import com.afollestad.materialdialogs.MaterialDialog
import app.edit.viewmodel.EditViewModel
import app.edit.viewmodel.TaskViewModel
import app.events.model.CropRatioEvent
import app.events.model.CropStartEvent
import app.events.model.RefreshRenderEvent
import app.geom.IntSize
import logging.Logger2
import app.container.ContainerMatrixState
import app.collage.IntensityMenuItem
import app.compare.CompareMode
import app.editor.EventLogger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import sollelia.MaskCropWidget
import sollelia.TouchEffectState
import app.coordinator.CropMenuFragment
import midaza.bodyeditor.faceapp.R
import graphics.RectUtils
import layout.CropRegionTracker
import app.render3.FrameRenderer
import app.route.ActivityExtras
import app.image.DisplayUtils as ScreenUtils
import app.widget.bubble.DisplayUtils
import app.ui.view.DimensionUtils
import app.background.ColorCacheHolder
import touchmode.DrawMode
import touchmode.TouchMode
import selective.ScopeItem
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.ImageEditingViewModel2

/**
 * Also registers as a CropRegionTracker.RegionListener so onRegionChanged can resize the crop
 * overlay when the preview region changes.
 */
class BottomCropFragment : BaseEditFragment4<FragmentBottomCropBinding>(), CropRegionTracker.RegionListener {

    /**
     * Activity-scoped, so the same instance is shared with other fragments of the host activity;
     * used here only to open the CropMenuFragment page on a fresh start.
     */
    val editorViewModel: CoordinatorViewModel2 by activityViewModels()

    /**
     * Activity-scoped task state: its loadingState and progress are reset in onDestroyView, and
     * loadingState gets a CoordinatorAlpha when an item with id 16002 is clicked while autoApply
     * is set.
     */
    val cropViewModel: TaskViewModel by activityViewModels()

    /**
     * Activity-scoped; applyConfigForItem forwards each clicked item's menuStyle to it unless the
     * style is CompareMode.NoChange.
     */
    val bottomLayoutViewModel: ImageEditingViewModel2 by activityViewModels()

    /**
     * Fragment-scoped state for this panel only. The JVM getter is renamed because the delegated
     * private property would otherwise get a getter named getCropStateViewModel, clashing on the
     * JVM with the public function below.
     */
    @get:JvmName("getCropStateViewModelValue") private val cropStateViewModel: EditViewModel by viewModels()

    /**
     * Public accessor for the private fragment-scoped view model, kept under the plain getter
     * name.
     */
    fun getCropStateViewModel(): EditViewModel = cropStateViewModel

    /**
     * One of the three conditions isCropEnabled checks; while it is false, item clicks, back
     * handling and route matching do nothing.
     */
    @JvmField
    var ready: Boolean = false

    /** Set with ready once the crop touch setup has run (ImageEditTask kind 0). */
    @JvmField
    var initialized: Boolean = false

    /**
     * Built in initView; null before that, so every use goes through a safe call.
     */
    var adapter: ResAdapter? = null

    /**
     * Process-wide singleton shared with the slider, rotation and reset code. It holds the current
     * type, the per-type values and progress, the rotation step and the changed flags, and
     * onDestroyView puts it back to defaults.
     */
    val cropState: CropState = CropState.getInstance()

    val edgePadding: Int = ColorCacheHolder.getInstance().dominantColor
    var confirmDialog: MaterialDialog? = null

    /**
     * Called with a null Bundle on a fresh start and with saved state on restore; binding must
     * already be inflated, since each use below dereferences it with !!.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Item type 5 gets an EditBottomLineFactory row and type 2 a SearchResAdapter row; the
        // other rows come from BundleAdapterFactory.
        val resAdapter = ResAdapter(0)
        resAdapter.addItemType(5, EditBottomLineFactory())
        resAdapter.addItemType(2, SearchResAdapter(resAdapter))
        resAdapter.onItemViewType(BundleAdapterFactory())
        adapter = resAdapter
        // Item clicks are wrapped with a 300 ms window in DebouncedClickListener.
        resAdapter.setOnItemClickListener(DebouncedClickListener(300L, com.applovin.impl.sdk.ad.CropMenuClickListener(this)))
        val listBinding = binding!!
        val rvMinorList = listBinding.rvMinorList
        // The CenterLayoutManager set here is what handleItemClick checks for before
        // smooth-scrolling a tapped item to the middle.
        rvMinorList.layoutManager = CenterLayoutManager(requireHostContext(), 0, false)
        rvMinorList.adapter = adapter
        val toolbarBinding = binding!!
        // The guide area is turned off as a control; it only shows the panel title, whose text is
        // auto-sized to fit half the screen width.
        toolbarBinding.layoutBottomToolbar.bottomGuideContainer.isEnabled = false
        val guideBinding = binding!!
        val tvGuideName: AppCompatTextView = guideBinding.layoutBottomToolbar.tvGuideName
        val guideWidth = ScreenUtils.getScreenWidth(context) / 2.0f
        val guideText = getString(R.string.bottom_navigation_edit_crop)
        setAutoSizeText(tvGuideName, guideWidth, guideText)
        val iconBinding = binding!!
        iconBinding.layoutBottomToolbar.ivGuideIcon.visibility = View.GONE
        val cancelBinding = binding!!
        // The listener is built with this fragment and kind 1; the apply button below uses a
        // throttled listener with kind 0.
        cancelBinding.layoutBottomToolbar.ivBtnCancel.setOnClickListener(
            com.google.android.material.search.CropCancelClickListener(this, 1)
        )
        val applyBinding = binding!!
        applyBinding.layoutBottomToolbar.ivBtnApply.setOnClickListener(ThrottledEditActionClickListener(this, 0))
        val onProgressChange = com.google.android.material.search.CropProgressFormatter(this)
        // Makes the shared seek bar format its progress through this fragment; onDestroyView
        // removes the listener again.
        EditBottomState.belleRiaTransaction.getSeekBar().setOnConvertProgressListener(onProgressChange)
        val dialogBuilder = MaterialDialog(requireHostActivity())
        // cornerRadius is called only to style the dialog; the let then hands back the reset
        // string id, which is used as both the title and the positive button text.
        val resetText = dialogBuilder.cornerRadius(res = R.dimen.dp_8).let { R.string.reset }
        dialogBuilder.title(resetText)
        dialogBuilder.message(R.string.reset_message)
        dialogBuilder.positiveButton(resetText)
        dialogBuilder.negativeButton(R.string.cancel)
        dialogBuilder.cancelable(false)
        // Attaches the positive-button callback (kind 1); the dialog is not cancelable, so the
        // user has to pick reset or cancel.
        dialogBuilder.positiveButton(null, null, DispatchCallbackLambda(this, 1))
        // Kept so the handler that reacts to progressLiveData can show it when the reset item is
        // chosen.
        confirmDialog = dialogBuilder
        // Resets, the top panel and menu loading run only on a fresh start; observers and the panel
        // are set up on every view creation, including restore.
        if (savedInstanceState == null) {
            // On a fresh start the container matrix is cleared and the GL surface stops taking
            // drawing and touch input, so no gesture reaches the image before the crop setup has
            // run.
            ContainerMatrixState.resetContainerState()
            setEditing(true)
            GLTouchManager.getInstance().setDrawableEnabled(false)
            GLTouchManager.getInstance().setTouchEnabled(false)
        }
        run {
            val bottomLayoutObserver = ObserverDispatcher(this, 0)
            // Each observer is tied to viewLifecycleOwner, so it is dropped when the view is
            // destroyed and added again on the next view creation, with no duplicates.
            cropStateViewModel.saveState.observe(viewLifecycleOwner) {
                bottomLayoutObserver.invoke(it)
            }
            val cropObserver = BottomCropCallback(this, 0)
            cropStateViewModel.showDialog.observe(viewLifecycleOwner) {
                cropObserver.invoke(it)
            }
            val cropStateObserver = FragmentObserver(this, 0)
            cropStateViewModel.nodeItem.observe(viewLifecycleOwner) {
                cropStateObserver.invoke(it)
            }
            val loadingObserver = LoadingObserver(this, 0)
            cropStateViewModel.loadingLiveData.observe(viewLifecycleOwner) {
                loadingObserver.invoke(it)
            }
            val enabledObserver = FragmentResultHandler3(this, 0)
            cropStateViewModel.enabledLiveData.observe(viewLifecycleOwner) {
                enabledObserver.invoke(it)
            }
            val resultObserver = SeekbarCallback(this, 1)
            cropStateViewModel.resultLiveData.observe(viewLifecycleOwner) {
                resultObserver.invoke(it)
            }
            val progressObserver = FragmentActionHandler8(this, 0)
            cropStateViewModel.progressLiveData.observe(viewLifecycleOwner) {
                progressObserver.invoke(it)
            }
            if (savedInstanceState == null) editorViewModel.launchShowCoordinatePage(CropMenuFragment::class.java)
            if (savedInstanceState == null) cropStateViewModel.loadMenuItems()
            setPanelVisible(true)
            showPanel()
            val visibilityBinding = binding!!
            postVisibility(visibilityBinding.rvMinorList, true)
            // Runs the pending callback only if one has been set.
            rightCallback?.invoke()
        }
    }

    override fun createBinding(inflater: LayoutInflater): FragmentBottomCropBinding {
        // Inflated without a parent and not attached; attaching the root is left to the base
        // class.
        return FragmentBottomCropBinding.inflate(inflater, null, false)
    }

    override fun getTouchHandler(): FrameRenderer? {
        // Returns null once the fragment is detached, so callers do not reach the view model of a
        // removed fragment.
        return if (isAdded) cropStateViewModel.adjustHelper else null
    }

    override fun getEndColor(): FloatArray {
        // The two colour arrays differ only in the last component: 0.9 here and 1.0 in
        // getStartColor.
        return floatArrayOf(0.0f, 0.0f, 0.9f)
    }

    override fun getStartColor(): FloatArray {
        return floatArrayOf(0.0f, 0.0f, 1.0f)
    }

    /**
     * Back always goes through. When crop is active, busy is set before the reset so isCropEnabled
     * turns false and isInputBlocked turns true while resetEdit runs, which keeps clicks from
     * starting new actions mid-reset.
     */
    override fun allowBack(): Boolean {
        if (!isCropEnabled()) return true
        cropStateViewModel.busy = true
        cropStateViewModel.resetEdit()
        return true
    }

    override fun onFocusChanged(hasFocus: Boolean) {
        if (isCropEnabled()) {
            cropStateViewModel.adjustHelper
        }
    }

    /**
     * Undoes the shared state this panel changed. The seek bar is made touchable again with bubble
     * and section snapping off and no converter, the region listener is removed, GL touch and draw
     * modes go to None, the task view model's loading state and progress are cleared, and the
     * CropState singleton goes back to default values, Rotate0, no changes and type -1.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val bar: BubbleSeekBar = EditBottomState.belleRiaTransaction.getSeekBar()
        bar.setTouchAble(true)
        val configBuilder = bar.configBuilder
        configBuilder.alwaysShowBubble = false
        configBuilder.seekBySection = false
        configBuilder.build()
        bar.setOnConvertProgressListener(null)
        CropRegionTracker.getInstance().removeListener(this)
        val touchManager = GLTouchManager.getInstance().apply { dispatchOperation(TouchMode.None) }
        val drawMode = DrawMode.None
        touchManager.setMode(drawMode)
        val taskViewModel = cropViewModel
        taskViewModel.loadingState.value = null
        taskViewModel.progress.setValue(0)
        GLTouchManager.getInstance().setMode(drawMode)
        val cropState = cropState
        cropState.values = CropState.createDefaultValues()
        cropState.rotation = CropState.Rotation.Rotate0
        cropState.rotateChanged = false
        cropState.flipChanged = false
        cropState.currentType = -1
    }

    /**
     * Delivered on the main thread because of ThreadMode.MAIN. Switches the crop ratio: the
     * controller gets the new orientation with sideSwapped cleared, and the same mode goes to the
     * overlay widget.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CropRatioEvent) {
        cropStateViewModel.setLoading(true)
        val rotationController = cropStateViewModel.adjustHelper
        // event.ratio is cast straight to Int, so a ratio of any other type throws
        // ClassCastException here.
        val cropMode = event.ratio as Int
        rotationController.cropProperty.orientation = cropMode
        rotationController.sideSwapped = false
        val touchCallback = GLTouchManager.getInstance().touchCallback
        // Only a PreviewTouchHandler whose current operation is a MaskCropWidget is updated; with
        // any other touch setup, only the controller changes.
        if (touchCallback != null && touchCallback is PreviewTouchHandler) {
            val scopeItem = ScopeItem()
            scopeItem.cropMode = cropMode
            scopeItem.sideSwapped = rotationController.sideSwapped
            val operation = touchCallback.getOperation()
            if (operation != null && operation is MaskCropWidget) {
                val duration = operation.animDuration
                operation.isPortrait = scopeItem.sideSwapped
                operation.cropMode = scopeItem.cropMode
                // Mode 1 forces a 1:1 ratio point before recalculating the frame with false. Every
                // other mode recalculates with true and keeps the widget's existing ratio point.
                if (operation.cropMode == 1) {
                    operation.ratioPointF.set(1f, 1f)
                    operation.recalculateFrameRect(duration, false)
                } else {
                    operation.recalculateFrameRect(duration, true)
                }
                // Clears the widget's sent flag and touch state so the next gesture starts fresh,
                // then asks the widget view to redraw.
                operation.eventSent = false
                operation.state = TouchEffectState.None
                MaskCropWidget.invalidateView()
            }
        }
    }

    /**
     * Delivered on the main thread. Shows loading, turns autoApply back on and resets the task
     * view model's loading state through its static helper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: CropStartEvent) {
        cropStateViewModel.setLoading(true)
        cropStateViewModel.autoApply = true
        TaskViewModel.resetLoadingState(cropViewModel)
    }

    /**
     * Called when the slider settles or moves. The selected item turns fraction f into a value
     * with convertProgress(f, false); a null item or a null result does nothing. Only when
     * isScrollCompleted is true is an update sent through the controller's undoCallback, so each
     * finished drag sends one undoable step.
     */
    override fun onPageChanged(f: Float, isScrollCompleted: Boolean, currentValue: Int) {
        if (!isAdded) return
        adapter?.getSelectedItem()?.convertProgress(f, false)?.let { newValue ->
            val rotationController = cropStateViewModel.adjustHelper
            val callback = rotationController.undoCallback
            if (isScrollCompleted) {
                val photoItem = rotationController.getCurrentItem()
                // Mirroring and the current base rotation are read from the controller's current
                // item; with no item, flipped is false and baseRotation is null.
                val cropFlipped = photoItem != null && photoItem.flippedH
                val baseRotation: Int? = rotationController.getCurrentItem()?.rotation?.toInt()
                // The update class depends on the controller's currentType, not on the adapter
                // selection. 16003 sends a TransformXUpdate with no rotation or flip context,
                // 16004 a RotationUpdate and 16005 a RotationYUpdate. Any other type sends nothing
                // but still posts the event below.
                when (rotationController.currentType) {
                    16003 -> {
                        callback.invoke(
                            TransformXUpdate(
                                rotationController,
                                newValue
                            )
                        )
                    }

                    16004 -> {
                        callback.invoke(
                            RotationUpdate(
                                baseRotation,
                                rotationController,
                                cropFlipped,
                                newValue
                            )
                        )
                    }

                    16005 -> {
                        callback.invoke(
                            RotationYUpdate(
                                baseRotation,
                                rotationController,
                                cropFlipped,
                                newValue
                            )
                        )
                    }
                }
                EventLogger.post(true, EventBus.getInstance())
            }
        }
    }

    /**
     * Live counterpart of onPageChanged: the value is converted with convertProgress(offset, true)
     * and an update is sent on every scroll tick, with no completion check.
     */
    override fun onPageScrolled(offset: Float, type: Int) {
        if (!isAdded) {
            return
        }
        val item2 = adapter?.getSelectedItem()?.convertProgress(offset, true)
        if (item2 != null) {
            val rotationController = cropStateViewModel.adjustHelper
            val callback = rotationController.undoCallback
            val photoItem = rotationController.getCurrentItem()
            val cropFlipped = photoItem != null && photoItem.flippedH
            val baseRotation: Int? = rotationController.getCurrentItem()?.rotation?.toInt()
            when (rotationController.currentType) {
                16003 -> {
                    callback.invoke(
                        TransformXUpdate(
                            rotationController,
                            item2
                        )
                    )
                }

                16004 -> {
                    callback.invoke(
                        RotationUpdate(
                            baseRotation,
                            rotationController,
                            cropFlipped,
                            item2
                        )
                    )
                }

                16005 -> {
                    callback.invoke(
                        RotationYUpdate(
                            baseRotation,
                            rotationController,
                            cropFlipped,
                            item2
                        )
                    )
                }
            }
            EventLogger.post(true, EventBus.getInstance())
        }
        // These steps run even when no value was converted. Touch is turned off and a
        // DelayedRefreshTask is posted after 300 ms; each call queues its own task, and none of
        // the earlier ones are removed here.
        GLTouchManager.getInstance().setTouchEnabled(false)
        handler.postDelayed(DelayedRefreshTask(this), 300L)
        cropStateViewModel.setLoading(true)
        updatePointIndicators()
    }

    /**
     * Forwards the new preview region and size to the overlay widget with the editor's current
     * container item. It does nothing when either argument is null, when the fragment is not
     * added, or when the current operation is not a MaskCropWidget.
     */
    override fun onRegionChanged(rect: RectF?, sizeF: IntSize?) {
        if (sizeF == null || rect == null || !isAdded) {
            return
        }
        val handler = GLTouchManager.getInstance().touchCallback
        val operation = if (handler != null) handler.getOperation() else null
        if (operation is MaskCropWidget) {
            val context = AppApplication.mContext
            val containerItem =
                com.applovin.impl.sdk.CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem
            operation.onRegionUpdated(rect, sizeF, containerItem)
        }
    }

    /** Runs DelayedRefreshTask after [delayMillis] (ImageEditTask: right after the crop setup). */
    fun scheduleDelayed(delayMillis: Long) {
        handler.postDelayed(DelayedRefreshTask(this), delayMillis)
    }

    /**
     * True only when the setup flags initialized and ready are both set and the view model is not
     * busy; allowBack sets busy to block further actions during a reset.
     */
    fun isCropEnabled(): Boolean {
        return initialized && this.ready && !cropStateViewModel.busy
    }

    /**
     * Blocks input for exactly as long as the view model's busy flag is set.
     */
    override fun isInputBlocked(): Boolean {
        return cropStateViewModel.busy
    }

    /**
     * Handles a tap or a routed selection on the menu list. It returns false without acting when
     * crop is not enabled, the adapter is null, or the position is out of range, since getOrNull
     * yields null. Every item it does handle returns true. isUserAction only controls the centring
     * scroll; routed calls from matchesPrimary pass false and rely on scrollToItem.
     */
    fun handleItemClick(position: Int, isUserAction: Boolean): Boolean {
        if (isCropEnabled()) {
            adapter?.let { adapter ->
                val menuItem2 = adapter.items.getOrNull(position)
                if (menuItem2 != null) {
                    if (isUserAction) {
                        when (menuItem2.id) {
                            // The reset, rotate and flip items are one-shot actions, so tapping
                            // them leaves the list where it is; every other item is
                            // smooth-scrolled toward the centre.
                            16001, 16006, 16007 -> {

                            }

                            else -> {
                                val scrollBinding = binding!!
                                val layoutManager = scrollBinding.rvMinorList.layoutManager
                                val centerLayoutManager =
                                    if (layoutManager is CenterLayoutManager) layoutManager else null
                                if (centerLayoutManager != null) {
                                    val targetBinding = binding!!
                                    centerLayoutManager.smoothScrollToPosition(
                                        targetBinding.rvMinorList,
                                        RecyclerView.State(),
                                        position
                                    )
                                }
                            }
                        }
                    }
                    val currentState = cropState
                    // currentType changes only for ids that have an entry in CropState.values; ids
                    // without one leave the slider's current type as it was.
                    if (currentState.values.containsKey(menuItem2.id)) {
                        currentState.currentType = menuItem2.id
                    }
                    when (menuItem2.id) {
                        16001 -> {
                            // Reset asks first (FragmentActionHandler8 kind 0 shows the dialog).
                            cropStateViewModel.progressLiveData.value = true
                        }

                        16007 -> {
                            // Flip: only flipChanged is marked. Geometry is changed by
                            // applyCropAction, the seek bar by applyConfigForItem, and the list
                            // dots are refreshed afterward.
                            cropState.flipChanged = true
                            cropStateViewModel.setLoading(true)
                            applyCropAction(menuItem2)
                            applyConfigForItem(menuItem2)
                            updatePointIndicators()
                        }

                        16006 -> {
                            val context = AppApplication.mContext
                            val photoItem = com.applovin.impl.sdk.CheckUtils.requireEditorManager(
                                context, "mContext", context, "getInstance(...)"
                            ).containerItem.currentItem()
                            val flipped = photoItem != null && photoItem.flippedH
                            // Turns the stored orientation a quarter turn; mirrored images turn the other way.
                            val nextRotation = when (cropState.rotation) {
                                CropState.Rotation.Rotate0 -> if (flipped) CropState.Rotation.Rotate90 else CropState.Rotation.Rotate270
                                CropState.Rotation.Rotate90 -> if (flipped) CropState.Rotation.Rotate180 else CropState.Rotation.Rotate360
                                CropState.Rotation.Rotate180 -> if (flipped) CropState.Rotation.Rotate270 else CropState.Rotation.Rotate90
                                CropState.Rotation.Rotate270 -> if (flipped) CropState.Rotation.Rotate360 else CropState.Rotation.Rotate180
                                CropState.Rotation.Rotate360 -> if (flipped) CropState.Rotation.Rotate90 else CropState.Rotation.Rotate270
                            }
                            cropState.rotation = nextRotation
                            // A rotation clears flipChanged and sets rotateChanged, so only the
                            // latest kind of change is marked.
                            cropState.rotateChanged = true
                            cropState.flipChanged = false
                            cropStateViewModel.setLoading(true)
                            applyCropAction(menuItem2)
                            applyConfigForItem(menuItem2)
                            updatePointIndicators()
                        }

                        else -> {
                            // Moves the selection highlight. The old and new rows are both
                            // redrawn, but only when the position really changed.
                            val intValue = adapter.selectedPosition
                            if (intValue != position) {
                                adapter.selectedPosition = position
                                if (position >= 0) adapter.notifyItemChanged(position)
                                adapter.notifyItemChanged(intValue)
                            }
                            applyCropAction(menuItem2)
                            applyConfigForItem(menuItem2)
                        }
                    }
                    // Second pass, run after the action. The reset id returns at once, without
                    // resetting the loading state, and sets loadingLiveData first when the item is
                    // ad-aware. For 16002 with autoApply set, a CoordinatorAlpha is posted,
                    // autoApply is cleared and the method returns early.
                    when (menuItem2.id) {
                        16001 -> {
                            if (menuItem2.isAdAware()) {
                                cropStateViewModel.loadingLiveData.setValue(true)
                            }
                            return true
                        }

                        16002 -> {
                            if (cropStateViewModel.autoApply) {
                                cropViewModel.loadingState.postValue(CoordinatorAlpha(0L, true, false))
                                cropStateViewModel.autoApply = false
                                return true
                            }
                        }

                        16006, 16007 -> {
                            val rotationController = cropStateViewModel.adjustHelper
                            if (CropState.getInstance().currentType == 16003) {
                                CropState.getInstance().getProgress(16005)
                            }
                            val rotationValue = CropState.getInstance().getValue(16003)
                            val verticalValue = CropState.getInstance().getValue(16004)
                            val horizontalValue = CropState.getInstance().getValue(16005)
                            val rotationProgress = CropState.getInstance().getProgress(16003)
                            val verticalProgress = CropState.getInstance().getProgress(16004)
                            val horizontalProgress = CropState.getInstance().getProgress(16005)
                            // After a rotate or flip, the stored progress of all three slider
                            // types is applied to the controller again, in the order 16003, 16004,
                            // 16005, and a render refresh is posted.
                            rotationController.applyRotationMode(rotationProgress, 16003)
                            rotationController.applyRotationMode(verticalProgress, 16004)
                            rotationController.applyRotationMode(horizontalProgress, 16005)
                            EventBus.getInstance().post(RefreshRenderEvent(true))
                        }
                    }
                    // Common ending for the ids that did not return early: loading is reset and
                    // autoApply is set again for the next action.
                    TaskViewModel.resetLoadingState(cropViewModel)
                    cropStateViewModel.autoApply = true
                    return true
                }
            }
        }
        return false
    }

    /**
     * Applies the geometry change for one menu item to the controller's crop property and the
     * overlay. Slider ids 16003 to 16005 only become the controller's current type. 16006 turns
     * the image a quarter turn and 16007 mirrors it horizontally. Other ids change nothing here.
     */
    fun applyCropAction(item: IntensityMenuItem) {
        val type = item.id
        when (type) {
            16003, 16004, 16005 -> {
                DimensionUtils.updateValue(cropState.getProgress(type), 1.0f, 0.0f)
            }
        }
        val rotationController = cropStateViewModel.adjustHelper
        val cropBundle = rotationController.cropProperty
        when (type) {
            16003, 16004, 16005 -> {
                rotationController.currentType = type
            }
            16006 -> {
                // The action type is set before syncRotationFromTouch so the sync runs with the
                // rotate action in force.
                rotationController.actionType = 16006
                rotationController.syncRotationFromTouch()
                val containerItem = rotationController.getContainerItem4()
                // Unless the container keeps its size, width and height trade places, since a
                // quarter turn swaps the sides.
                if (!containerItem.keepSize) {
                    val nextFlag = containerItem.width
                    containerItem.width = containerItem.height
                    containerItem.height = nextFlag
                }
                // Mirrored images turn forward: rotation becomes (r + 90) % 360, so 270 gives 0,
                // and rotateDegree is then reported as 360 instead of 0.
                if (containerItem.currentItem().flippedH) {
                    val finalRotation = containerItem.currentItem().rotation
                    val photoItem = containerItem.currentItem()
                    photoItem.rotation = (photoItem.rotation + 90) % 360
                    cropBundle.rotate90()
                    rotationController.rotateDegree =
                        if (finalRotation == 270f) 360 else containerItem.currentItem().rotation.toInt()
                } else {
                    val photoItem = containerItem.currentItem()
                    // Unmirrored images turn back by 90. If the result is negative, as when r is
                    // 0, it becomes r + 270, so 0 gives 270 and 90 gives 0.
                    var nextRotation = photoItem.rotation
                    photoItem.rotation = nextRotation - 90
                    if (photoItem.rotation < 0) {
                        nextRotation += 270
                        photoItem.rotation = nextRotation
                    }
                    cropBundle.rotate90()
                    rotationController.rotateDegree = containerItem.currentItem().rotation.toInt()
                }
                EventLogger.post(true, EventBus.getInstance())
                // Each quarter turn toggles sideSwapped, so two turns bring it back to its first
                // value.
                rotationController.sideSwapped = !rotationController.sideSwapped
                val swapped = rotationController.sideSwapped
                val regionSize = CropRegionTracker.getInstance().getSize()
                val cropBitmap = rotationController.getCurrentItem()
                if (cropBitmap != null) {
                    // The preview rectangle is fitted to the tracked region using the image ratio
                    // and then inset by 5% of its size on each side. For example, 1000×800 becomes
                    // 900×720. The default crop rectangle is the crop property scaled to that
                    // size.
                    val previewRect = RectUtils.calculatePreviewRect(regionSize, cropBitmap.getRatio())
                    previewRect.inset(previewRect.width() * 0.05f, previewRect.height() * 0.05f)
                    val cropMode = cropBundle.orientation
                    val defaultCropRect = cropBundle.scaledRect(previewRect.width(), previewRect.height())
                    Logger2.log(
                        4,
                        "setupTouchView ",
                        " cropMode $cropMode previewRect $previewRect defaultCropRect $defaultCropRect "
                    )
                    val touchCallback = GLTouchManager.getInstance().touchCallback
                    if (touchCallback != null && touchCallback is PreviewTouchHandler) {
                        val scopeItem = ScopeItem()
                        scopeItem.cropMode = cropMode
                        scopeItem.previewRect.set(previewRect)
                        scopeItem.defaultCropRect.set(defaultCropRect)
                        scopeItem.sideSwapped = swapped
                        touchCallback.getOperation()?.onTouch(scopeItem)
                    }
                }
                // Puts the controller's type back to the slider type kept in CropState, since this
                // action is not a slider type.
                rotationController.currentType = CropState.getInstance().currentType
            }
            16007 -> {
                rotationController.actionType = 16007
                rotationController.syncRotationFromTouch()
                val cropBitmap = rotationController.getCurrentItem()
                if (cropBitmap != null) {
                    // Toggles the mirror flag on the current item, if there is one.
                    cropBitmap.flippedH = !cropBitmap.flippedH
                }
                val frameBounds = RectF(
                    cropBundle.minX,
                    cropBundle.minY,
                    cropBundle.maxX,
                    cropBundle.maxY
                )
                val flipMatrix = RectF()
                val transform = Matrix()
                // The scale of -1 about x = 0.5 maps x to 1 − x and leaves y unchanged. mapRect
                // keeps the result ordered, so minX 0.2 and maxX 0.7 become 0.3 and 0.8.
                transform.postScale(-1.0f, 1.0f, 0.5f, 0.5f)
                transform.mapRect(flipMatrix, frameBounds)
                cropBundle.minX = flipMatrix.left
                cropBundle.minY = flipMatrix.top
                cropBundle.maxX = flipMatrix.right
                cropBundle.maxY = flipMatrix.bottom
                EventLogger.post(true, EventBus.getInstance())
                // A flip does not change sideSwapped; the overlay gets the same preview and
                // default-rect rebuild as a rotation, using the current flag.
                val swapped = rotationController.sideSwapped
                val regionSize = CropRegionTracker.getInstance().getSize()
                val photoItem = rotationController.getCurrentItem()
                if (photoItem != null) {
                    val previewRect = RectUtils.calculatePreviewRect(regionSize, photoItem.getRatio())
                    previewRect.inset(previewRect.width() * 0.05f, previewRect.height() * 0.05f)
                    val cropMode = cropBundle.orientation
                    val defaultCropRect = cropBundle.scaledRect(previewRect.width(), previewRect.height())
                    val touchCallback = GLTouchManager.getInstance().touchCallback
                    if (touchCallback != null && touchCallback is PreviewTouchHandler) {
                        val scopeItem = ScopeItem()
                        scopeItem.cropMode = cropMode
                        scopeItem.previewRect.set(previewRect)
                        scopeItem.defaultCropRect.set(defaultCropRect)
                        scopeItem.sideSwapped = swapped
                        touchCallback.getOperation()?.onTouch(scopeItem)
                    }
                }
                rotationController.currentType = CropState.getInstance().currentType
            }
        }
    }

    /**
     * Rebuilds the shared seek bar for the clicked item, using the stored progress. Type 16003
     * uses a range of -45 to 45 with text hidden, and 16004 and 16005 use -100 to 100. Rotate
     * rebuilds the bar only when the current type is 16004 or 16005, and flip only when it is
     * 16005; in other cases the bar keeps its existing settings.
     */
    fun applyConfigForItem(item: IntensityMenuItem) {
        val type = item.id
        val padding: Int = 0
        val cropState = cropState
        when (type) {
            16003 -> {
                val sliderProgress = cropState.getProgress(type)
                val configBuilder = EditBottomState.belleRiaTransaction.getSeekBar().configBuilder
                configBuilder.padding(padding)
                configBuilder.trackColor = -1
                configBuilder.secondTrackColor = -1
                configBuilder.thumbColor = -16777216
                configBuilder.sectionTextSize = DisplayUtils.dpToPx(12)
                configBuilder.sectionCount(DisplayUtils.dpToPx(20))
                configBuilder.showSectionMark = false
                configBuilder.showText = false
                configBuilder.sectionCount = 2
                configBuilder.autoAdjustSectionMark = true
                configBuilder.trackSize = 5
                configBuilder.trackHeight(10)
                configBuilder.min = -45.0f
                configBuilder.max = 45.0f
                configBuilder.progress = sliderProgress
                configBuilder.build()
            }
            16004 -> {
                val sliderProgress2 = cropState.getProgress(type)
                val configBuilder = EditBottomState.belleRiaTransaction.getSeekBar().configBuilder
                configBuilder.padding(padding)
                configBuilder.trackColor = -1
                configBuilder.secondTrackColor = -1
                configBuilder.thumbColor = -16777216
                configBuilder.sectionTextSize = DisplayUtils.dpToPx(12)
                configBuilder.sectionCount(DisplayUtils.dpToPx(20))
                configBuilder.showSectionMark = false
                configBuilder.sectionCount = 2
                configBuilder.autoAdjustSectionMark = true
                configBuilder.trackSize = 5
                configBuilder.trackHeight(10)
                configBuilder.min = -100.0f
                configBuilder.max = 100.0f
                configBuilder.progress = sliderProgress2
                configBuilder.build()
            }
            16005 -> {
                val sliderProgress3 = cropState.getProgress(type)
                val configBuilder = EditBottomState.belleRiaTransaction.getSeekBar().configBuilder
                configBuilder.padding(padding)
                configBuilder.trackColor = -1
                configBuilder.secondTrackColor = -1
                configBuilder.thumbColor = -16777216
                configBuilder.sectionTextSize = DisplayUtils.dpToPx(12)
                configBuilder.sectionCount(DisplayUtils.dpToPx(20))
                configBuilder.showSectionMark = false
                configBuilder.sectionCount = 2
                configBuilder.autoAdjustSectionMark = true
                configBuilder.trackSize = 5
                configBuilder.trackHeight(10)
                configBuilder.min = -100.0f
                configBuilder.max = 100.0f
                configBuilder.progress = sliderProgress3
                configBuilder.build()
            }
            16006 -> {
                val currentType = cropState.currentType
                if (currentType == 16005 || currentType == 16004) {
                    // Rotate reconfigures the bar for the slider type currently in use, not for
                    // the rotate item itself.
                    val sliderProgress4 = cropState.getProgress(currentType)
                    val configBuilder = EditBottomState.belleRiaTransaction.getSeekBar().configBuilder
                    configBuilder.padding(padding)
                    configBuilder.trackColor = -1
                    configBuilder.secondTrackColor = -1
                    configBuilder.thumbColor = -16777216
                    configBuilder.sectionTextSize = DisplayUtils.dpToPx(12)
                    configBuilder.sectionCount(DisplayUtils.dpToPx(20))
                    configBuilder.showSectionMark = false
                    configBuilder.sectionCount = 2
                    configBuilder.autoAdjustSectionMark = true
                    configBuilder.trackSize = 5
                    configBuilder.trackHeight(10)
                    configBuilder.min = -100.0f
                    configBuilder.max = 100.0f
                    configBuilder.progress = sliderProgress4
                    configBuilder.build()
                }
            }
            16007 -> {
                // The progress is read before the type check, but it is applied only when the
                // current type is 16005.
                val sliderProgress5 = cropState.getProgress(cropState.currentType)
                if (cropState.currentType == 16005) {
                    val configBuilder = EditBottomState.belleRiaTransaction.getSeekBar().configBuilder
                    configBuilder.padding(padding)
                    configBuilder.trackColor = -1
                    configBuilder.secondTrackColor = -1
                    configBuilder.thumbColor = -16777216
                    configBuilder.sectionTextSize = DisplayUtils.dpToPx(12)
                    configBuilder.sectionCount(DisplayUtils.dpToPx(20))
                    configBuilder.showSectionMark = false
                    configBuilder.sectionCount = 2
                    configBuilder.autoAdjustSectionMark = true
                    configBuilder.trackSize = 5
                    configBuilder.trackHeight(10)
                    configBuilder.min = -100.0f
                    configBuilder.max = 100.0f
                    configBuilder.progress = sliderProgress5
                    configBuilder.build()
                }
            }
        }
        // Every item with a menuStyle other than NoChange asks the shared view model for that
        // menu, including items that leave the seek bar unchanged.
        if (item.menuStyle != CompareMode.NoChange) {
            bottomLayoutViewModel.requestMenuEvent(item.menuStyle)
        }
    }

    /**
     * Shows a dot on each slider item whose stored value is not zero. For example, values 5, 0 and
     * 0 show a dot only on 16003. Every row is then notified with a payload so the view holder can
     * do a partial update instead of a full rebind.
     */
    fun updatePointIndicators() {
        val cropX = cropState.getValue(16003)
        val cropY = cropState.getValue(16004)
        val cropZ = cropState.getValue(16005)
        adapter?.let { adapter ->
            adapter.items.forEach { item ->
                when (item.id) {
                    16003 -> item.showIndicator = cropX != 0f
                    16004 -> item.showIndicator = cropY != 0f
                    16005 -> item.showIndicator = cropZ != 0f
                }
            }
            (0 until adapter.items.size).forEach {
                adapter.notifyItemChanged(it, "circlePointIndicator")
            }
        }
    }

    /**
     * Scrolls the list so that a 65 dp wide item sits in the middle. Before layout, the list width
     * is 0, so the screen width is used instead. For example, a 1080 px width with dp_65 at 195 px
     * gives an offset of (1080 − 195) / 2 = 442. A negative offset is clamped to 0.
     */
    fun scrollToItem(position: Int) {
        val widthBinding = binding!!
        val listWidth = widthBinding.rvMinorList.width.takeIf { it > 0 }
        var offset = ((listWidth ?: ScreenUtils.getScreenWidth(context)) -
            resources.getDimensionPixelSize(R.dimen.dp_65)) / 2
        if (offset < 0) {
            offset = 0
        }
        val managerBinding = binding!!
        (managerBinding.rvMinorList.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(
            position,
            offset
        )
    }

    /**
     * Resolves the route extras to a menu id through cropRouteMap. When the id is in the list, it
     * scrolls there and runs the click as a non-user action, returning the click result. It
     * returns false when nothing resolves, the adapter is null, the id is not listed, or crop is
     * not enabled.
     */
    override fun matchesPrimary(extras: List<String>): Boolean {
        val target = ActivityExtras.resolveValue(extras, ActivityExtras.cropRouteMap)
        if (target != null) {
            adapter?.let { adapter ->
                val position = adapter.items.indexOfFirst { it.id == target }
                if (position >= 0) {
                    scrollToItem(position)
                    return handleItemClick(position, false)
                }
            }
        }
        return false
    }

    override fun matchesDetail(extras: List<String>): Boolean {
        // True whenever the extras resolve to any crop route, whether or not the list holds that
        // item.
        return ActivityExtras.resolveValue(extras, ActivityExtras.cropRouteMap) != null
    }
}
