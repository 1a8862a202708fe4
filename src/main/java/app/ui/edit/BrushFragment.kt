/*
 * Runs the bottom panel of the brush tool: it lists brushes, shows the chosen brush's colours,
 * puts a doodle overlay and an eraser button into the host activity's operation container, and
 * turns finished strokes into undo steps. A tap on a menu row goes through selectMenuItem to
 * applyBrushItem. That method records a DisableLayerByName action for the old mode, fills the
 * shared brush settings from the BrushColorUtils caches, refreshes the colour list, publishes a
 * BrushUiState and starts a texture load through brushStrokeManager. showBrushPreview attaches
 * brushCommitCallback to the doodle view. Each committed stroke is pushed onto the UndoRedoManager
 * undo stack, after which the unlock request and the eraser button state are checked again. The
 * singletons UndoRedoManager, GLTouchManager and CropRegionTracker are shared with the rest of the
 * editor, and releasePreviewViews and onDestroyView undo what initView and showBrushPreview
 * attached.
 */
package app.ui.edit

import app.actions.ActionHandler
import app.editor.adapter.BottomImageTextAdapter
import app.editor.adapter.HslAdapter
import android.animation.ValueAnimator
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.billing2.SubscriptionManager
import brush.BrushOperationResult
import brush.BrushTypes
import app.billing.BrushColorUtils
import app.canvas.BitmapRenderListener
import app.canvas.BrushDoodleView
import app.canvas.DoodleSetup
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomBrushBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.widget.BrushEraserButton
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import app.editor.GraphicsItemCompareHelper
import debug.DebugFlags
import ui.decoration.LeftFadeDecoration
import ui.decoration.RightFadeDecoration
import doodle.PreviewTouchController
import app.edit.viewmodel.BrushViewModel
import edit.EditPosition
import app.editor4.DisableLayerByName
import app.editor4.HideLayerBitmap
import app.editor4.ShowLayerBitmap
import app.events.EventBus
import app.events.model.ParamChangedEvent
import app.events.model.ResetEvent
import app.events.model.SelectionEvent
import app.geom.IntSize
import app.history.UndoRedoManager
import app.image.ImageUtils
import kotlin.jvm.internal.Ref
import layout.CropRegionTracker
import app.velsator.BrushEraserHolder
import app.makeup.MakeupState
import app.collage.NamedMenuItem
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.curve.BrushColorItem
import app.curve.ColorPalettes
import midaza.bodyeditor.faceapp.R
import app.util2.PrefsHelper
import app.route.ActivityExtras
import app.image.DisplayUtils
import app.spacing.EdgeSpacingDecoration
import sollelia.MaskColorPicker
import touchmode.DrawMode
import touchmode.ToolMode
import touchmode.TouchMode
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.UnlockStyle
import app.viewmodel3.BrushUiState
import app.viewmodel3.CoordinatorViewModel2
import app.viewmodel3.ImageEditingViewModel2
import app.ui.view.DimensionUtils
import app.ui.view.ViewVisibilityUtils

/**
 * As a CropRegionTracker.RegionListener it resizes and remaps the overlay whenever the preview
 * region moves, and it removes itself from the tracker in onDestroyView.
 */
class BrushFragment : BaseEditFragment4<FragmentBottomBrushBinding>(), CropRegionTracker.RegionListener {

    /**
     * Activity-scoped, so the unlock layer it drives outlives this panel; getUnlockViewModel
     * returns it.
     */
    private val toolbarViewModel by activityViewModels<ImageEditingViewModel2>()

    val sizeViewModel by activityViewModels<CoordinatorViewModel2>()

    /**
     * The activity-scoped BrushViewModel only receives BrushUiState values and brush events. It is
     * a different instance from the fragment-scoped brushViewModel below, which holds the
     * settings, history and stroke caches.
     */
    private val brushParamsViewModel by activityViewModels<BrushViewModel>()
    @JvmField val brushViewModel: Lazy<BrushViewModel> = viewModels()

    /**
     * Read once when the fragment is constructed, so a later change of state is not reflected
     * here.
     */
    val isProUser = ContainerHelper.isDefaultState()

    val menuAdapter = BottomImageTextAdapter()
    /**
     * Starts with no colour selected; updateBrushParams and updateEraserButton treat a null
     * selectedItem as "no colour yet".
     */
    val colorAdapter = HslAdapter(0).apply { selectedPosition = -1 }

    /**
     * Holds the doodle view. showBrushPreview creates it on demand, and releasePreviewViews sets
     * it back to null.
     */
    val brushLayerHolder = DoodleSetup()
    private val brushEraserHolder = BrushEraserHolder()
    /**
     * Every texture load, stroke update and teardown calls cancel() on this first, and
     * loadBrushTexture bumps its generation counter for each new request.
     */
    private val brushStrokeManager = AnimatorController2(
        owner = BrushMaskLoader(this),
        listener = BrushMaskCallback(this),
        updater = BrushColorListener(this),
        onEnd = SwitchableAction(this, 0)
    )
    /**
     * The first call creates the fragment-scoped view model lazily; later calls return the same
     * instance.
     */
    fun getBrushViewModel(): BrushViewModel {
        return this.brushViewModel.value
    }
    fun getUnlockViewModel(): ImageEditingViewModel2 {
        return toolbarViewModel
    }
    /**
     * Handed to the doodle view in showBrushPreview and detached again in releasePreviewViews.
     */
    private val brushCommitCallback = object : BitmapRenderListener {
        override fun onBitmapLoaded(result: BrushOperationResult, bitmap: Bitmap?) {
            val viewModel = getBrushViewModel()
            // An invalid mask changes no history and only clears the loading flag. The unlock
            // check, eraser update and ResetEvent after the if-else still run in both cases.
            if (!ImageUtils.isValid(bitmap)) {
                Log.d(
                    "BrushViewModel",
                    "brush stroke commit ignored: invalid mask. stepId=${result.renderStep.id}, brushMode=${result.affectedBrushMode}"
                )
                viewModel.setLoading(false)
            } else {
                setContentChanged(true)
                val historyManager = UndoRedoManager.getInstance()
                // Synchronised on the manager instance, the same lock checkBrushUnlock holds while
                // it scans undoStack. A new step empties the redo stack, so redo cannot replay
                // steps from before this stroke.
                synchronized(historyManager) {
                    historyManager.undoStack.add(result.renderStep)
                    historyManager.redoStack.clear()
                }
                // The step is stored by its id so that it and the mask copy below can be found
                // again for the same step.
                viewModel.strokeDataMap[result.renderStep.id] = result.renderStep
                // The cached mask is a separate ARGB_8888 bitmap. If copying throws, for example
                // when memory runs out, the error is logged and only the cache entry is skipped;
                // the commit still goes ahead.
                val clone = if (ImageUtils.isValid(bitmap)) {
                    try {
                        bitmap!!.copy(Bitmap.Config.ARGB_8888, false)
                    } catch (error: Throwable) {
                        Log.d("BrushViewModel", "copy stroke mask failed.", error)
                        null
                    }
                } else null
                clone?.let { viewModel.bitmapCache[result.renderStep.id] = it }
                val history = viewModel.history
                // The HideLayerBitmap action is registered with the history and then announced
                // through notifyChanged, the same two-step pattern used for every history action
                // in this class.
                val action = HideLayerBitmap(history, result, bitmap)
                history.undoCallback(action as () -> Unit)
                history.notifyChanged()
            }
            checkBrushUnlock()
            updateEraserButton(getBrushViewModel().brushSettings.editType)
            EventBus.getInstance().post(ResetEvent(com.google.android.play.core.integrity.EditStepTypes.k))
        }

        // Any pending texture load is cancelled before the ShowLayerBitmap action is recorded.
        override fun onBitmapUpdated(
            result: BrushOperationResult,
            bitmap: Bitmap?
        ) {
            brushStrokeManager.cancel()
            val history = getBrushViewModel().history
            val action = ShowLayerBitmap(history, result, bitmap)
            history.undoCallback(action as () -> Unit)
            history.notifyChanged()
        }
    }

    /**
     * Registered recursively in initView and unregistered in onDestroyView. While a
     * ColorPaletteFragment is open, apply is disabled and the eraser shows state 2, the same state
     * updateEraserButton uses when there is nothing to erase.
     */
    private val fragmentLifecycleListener = object : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentStarted(fm: FragmentManager, f: Fragment) {
            if (f is ColorPaletteFragment) {
                setApplyButtonState(false)
                brushEraserHolder.eraserButton?.setState(2)
            }
        }

        // When the palette is closed, the apply button comes back, the brush values are
        // republished and the tool returns to brush mode.
        override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
            if (f is ColorPaletteFragment) {
                setApplyButtonState(true)
                refreshBrushParams()
                resetToBrushMode()
            }
        }
    }

    /**
     * Installed as the UndoRedoManager listener in initView and cleared in onDestroyView.
     */
    private val historyListener = BottomPanelCallback(this, 1)

    /** Set when a stroke was committed; cleared when the preview views are released. */
    var hasContentChange = false

    fun setContentChanged(changed: Boolean) {
        hasContentChange = changed
    }

    val colorChangeListener = object : MaskColorPicker.ColorListener {
        override fun onColorChanged(color: Int, finished: Boolean) {
            // Input is ignored while the view model is pending or the fragment is not attached.
            val uiHandler = handler
            if (!getBrushViewModel().pending && isAdded && !isRemoving && !isDetached) {
                val viewBinding = binding
                val colorPickerIndicator = viewBinding.colorPickerIndicator
                // The indicator follows every intermediate colour at once.
                colorPickerIndicator.setBackgroundColor(color)
                // This clears every pending callback on the handler. Any change therefore cancels
                // an earlier deferred apply, and only the last finished colour is applied.
                // Example: finishes at t=0 ms and t=400 ms lead to a single apply at t=1400 ms.
                uiHandler.removeCallbacksAndMessages(null)
                if (finished) {
                    uiHandler.postDelayed(DeferredMaskApplyRunnable(this@BrushFragment, color), 1000L)
                }
            }
        }
    }

    /**
     * A disabled apply button is drawn at 20 % opacity, an enabled one at full opacity.
     */
    private fun setApplyButtonState(enabled: Boolean) {
        if (enabled) {
            binding.layoutBottomToolbar.ivBtnApply.isEnabled = true
            binding.layoutBottomToolbar.ivBtnApply.alpha = 1.0f
            return
        }
        binding.layoutBottomToolbar.ivBtnApply.isEnabled = false
        binding.layoutBottomToolbar.ivBtnApply.alpha = 0.2f
    }

    /**
     * Returns true when the row was handled, including a repeat tap on the selected row, which
     * changes nothing. Returns false before the panel has been shown, while pending, or for an
     * index with no item.
     */
    private fun selectMenuItem(index: Int): Boolean {
        val adapter = menuAdapter
        if (wasShown && !getBrushViewModel().pending) {
            val item = adapter.items.getOrNull(index)
            if (item != null) {
                if (index == adapter.selectedPosition) {
                    return true
                }
                // The colour picker is closed before switching, so it does not keep writing into
                // the brush that is being replaced.
                releaseColorPicker()
                val previousIndex = adapter.selectedPosition
                if (previousIndex != index) {
                    adapter.selectedPosition = index
                    if (index >= 0) {
                        adapter.notifyItemChanged(index)
                    }
                    adapter.notifyItemChanged(previousIndex)
                }
                applyBrushItem(item)
                return true
            }
        }
        return false
    }

    /**
     * Does nothing once the fragment is detached, and it only updates the overlay while the
     * overlay is visible.
     */
    override fun onRegionChanged(previewRect: RectF, previewContainer: IntSize) {
        if (!isAdded) return

        brushLayerHolder.doodleView?.let { brushView ->
            if (brushView.visibility == View.VISIBLE) {
                val currentLayoutParams = brushView.layoutParams
                // New layout params are built only when the size actually differs, which avoids a
                // relayout on every region update. The view stays pinned to the parent's bottom,
                // start and end.
                if (currentLayoutParams == null ||
                    currentLayoutParams.width != previewContainer.width ||
                    currentLayoutParams.height != previewContainer.height
                ) {
                    brushView.layoutParams = ConstraintLayout.LayoutParams(
                        previewContainer.width,
                        previewContainer.height
                    ).apply {
                        bottomToBottom = ConstraintSet.PARENT_ID
                        startToStart = ConstraintSet.PARENT_ID
                        endToEnd = ConstraintSet.PARENT_ID
                    }
                    brushView.requestLayout()
                }
                // Both the point mapper and the view bounds take the new preview rectangle. The
                // brush config and the bitmap are rebuilt afterwards so strokes line up with the
                // moved image.
                brushView.pointMapper.previewRect.set(previewRect)
                brushView.viewBounds.set(previewRect)
                brushView.buildBrushConfig()
                DoodleSetup.setupBitmap(brushView)
            }
        }

        // An active MaskColorPicker also receives the new region so that its sampling follows the
        // preview.
        GLTouchManager.getInstance().touchCallback?.getOperation()?.let {
            if (it is MaskColorPicker) {
                val appContext = AppApplication.mContext
                it.onRegionUpdated(
                    previewRect,
                    previewContainer,
                    com.applovin.impl.sdk.CheckUtils.requireEditorManager(appContext, "mContext", appContext, "getInstance(...)")
                        .getContainerItem()
                )
            }
        }
    }

    /**
     * Adds a picked colour to the selected brush's recent list and selects it.
     */
    fun applyPickedColor(color: Int) {
        val selectedIndex = menuAdapter.selectedPosition
        val selectedItem = if (selectedIndex >= 0 && selectedIndex <= menuAdapter.itemCount) {
            menuAdapter.items.getOrNull(menuAdapter.selectedPosition)
        } else {
            null
        }
        // When no menu row is selected, the colour is filed under "Blush".
        val itemName = selectedItem?.itemKey ?: "Blush"
        if (!getBrushViewModel().pending && isVisible) {
            // Formats the colour as eight hex digits, alpha first. Example: opaque red 0xFFFF0000
            // gives "#FFFF0000".
            val hexString = String.format("#%08X", color)
            getBrushViewModel()
            val presets = BrushColorUtils.brushPresets
            val presetList = presets.getOrPut(itemName) { ArrayList() } as MutableList<BrushColorItem>
            // The colour moves to the front of the recent list, a case-insensitive match removes
            // any duplicate, and the list keeps at most three entries. Example: [A,B,C] plus B
            // gives [B,A,C]; [A,B,C] plus D gives [D,A,B].
            presetList.removeAll { it.color.equals(hexString, ignoreCase = true) }
            // Only "Glitter" entries carry a second, lightened hex colour and a thumbnail
            // drawable.
            val newEntry = if (itemName != "Glitter") {
                BrushColorItem(hexString, null, 0)
            } else {
                val lightenColor = BrushColorUtils.lightenColor(Color.parseColor(hexString))
                val lightenHex = String.format("#%08X", lightenColor)
                BrushColorItem(hexString, lightenHex, R.drawable.icon_glitter_thumbnail)
            }
            presetList.add(0, newEntry)
            while (presetList.size > 3) {
                presetList.removeAt(presetList.lastIndex)
            }
            // The colour list is rebuilt from the caches, so the new entry appears at index 0 and
            // is selected with force.
            val brushList = BrushColorUtils.getBrushList(itemName)
            colorAdapter.items = brushList
            brushList.firstOrNull()?.let {
                selectColor(0, it, true)
            }
        }
    }

    /**
     * Switches the tool to a menu item. The order matters: the old texture load is cancelled and
     * the overlay is cleared first, the old mode's disable action is recorded next, and only then
     * are the shared settings overwritten.
     */
    fun applyBrushItem(item: NamedMenuItem) {
        brushStrokeManager.cancel()
        brushLayerHolder.doodleView?.let {
            it.touchState.reset()
            it.brushSettings = null
            it.editState.clearDraft()
            it.strokeState.selectedItem = null
            it.brushRenderer.clearCanvas()
        }

        val viewModel = getBrushViewModel()
        val defaultName = item.itemKey

        // Is true only for a user without a subscription who has the from-ad flag, or the ad-test
        // flag outside debug builds; && binds tighter than ||.
        val isPro = (SubscriptionManager.getInstance12(AppApplication.mContext).isPro().not()
                && (PrefsHelper.readPrefBoolean(
            AppApplication.mContext,
            "AppData",
            "getInstance(...)",
            "key_user_from_ad_test",
            false
        ) && !DebugFlags.isDebug || PrefsHelper.readPrefBoolean(
            AppApplication.mContext,
            "AppData",
            "getInstance(...)",
            "Key_Is_User_From_AD",
            false
        )))

        // Marks strokes of this brush as pro. The flag comes from the item's adValue (users from
        // ads) or value (the others), as FeatureMenuItem judges them. Pro strokes in the undo
        // stack trigger the unlock request in checkBrushUnlock.
        val isUserFromAd = if (isPro) item.adValue == 2 else item.value == 2

        val history = viewModel.history
        val settings = viewModel.brushSettings
        val previousMode = settings.brushMode
        // The action is built with the mode that was active before the switch, so the history
        // refers to the brush being left.
        val disableHistoryAction = DisableLayerByName(history, previousMode)
        history.undoCallback(disableHistoryAction as () -> Unit)
        history.notifyChanged()

        // The mode is normalised before it is stored, and the draft is cleared so no half-finished
        // stroke carries over to the new brush.
        val normalizedMode = BrushTypes.normalizeMode(defaultName)
        settings.brushMode = normalizedMode
        settings.isProStroke = isUserFromAd
        settings.editType = EditPosition.BRUSH
        settings.extraColor = null
        settings.sizeLimit = BrushTypes.paintSizeFor(normalizedMode)
        settings.clearDraft()

        val savedOpacity = BrushColorUtils.brushOpacities[defaultName] as Float?
        val defaultOpacity = savedOpacity ?: BrushTypes.configFor(defaultName).defaultStrength
        // A cached opacity takes precedence over the brush default, and the value is clamped to
        // 0..1.
        settings.defaultStrength = defaultOpacity.coerceIn(0f, 1f)

        val savedSize = BrushColorUtils.brushCache[defaultName] as Float?
        val defaultSize = savedSize ?: BrushTypes.paintSizeFor(defaultName)
        // This overrides the sizeLimit set a few lines above. A cached or default size is clamped
        // to 20..100, so a cached 150 becomes 100 and a cached 10 becomes 20.
        settings.sizeLimit = defaultSize.coerceIn(20f, 100f)

        history.getMakeupState()?.let { it: MakeupState -> it.makeupName = defaultName }

        getBrushViewModel()
        var selectedColorIndex = -1
        val brushList = BrushColorUtils.getBrushList(defaultName)
        val savedColor = BrushColorUtils.brushSelections[defaultName]

        // The saved colour is matched case-insensitively against the fresh list. If nothing
        // matches, the fallback is index 0, so a non-empty list always has a colour selected.
        savedColor?.let { saved: BrushColorItem ->
            for ((index, brush) in brushList.withIndex()) {
                if (brush.color.equals(saved.color, ignoreCase = true)) {
                    selectedColorIndex = index; break
                }
            }
        }

        if (selectedColorIndex < 0) selectedColorIndex = 0

        colorAdapter.submitList(brushList)
        colorAdapter.setSelectedPosition(selectedColorIndex)
        if (selectedColorIndex >= 0) {
            // Scrolling is posted so that it runs after the list has taken the new items.
            binding.colorList.post(
                ScrollToPositionRunnable7(
                    fragment = this,
                    position = selectedColorIndex,
                    type = 0
                )
            )
        }

        // Pushes the selected colour to the view model, then republishes sizes, resets to brush
        // mode and starts the texture load for the new brush.
        colorAdapter.selectedItem?.let { getBrushViewModel().setBrushColor(it) }
        updateBrushParams(defaultName)
        refreshBrushParams()
        resetToBrushMode()
        loadBrushTexture(defaultName)
    }

    /**
     * Moves the operation container by 45 dp, with 300 ms to show and 200 ms to hide. It returns
     * early when the host is not an ImageEditActivity.
     */
    fun animateOperationContainer(show: Boolean) {
        val hostActivity = getHostActivity()
        val imageEditActivity = hostActivity as? ImageEditActivity ?: return
        val operationMenu = imageEditActivity.getEditOperationMenu()
        val operationContainer = operationMenu.getOperationContainer()
        val offset = DimensionUtils.dpToPixels(45f).toFloat()

        val animator = if (show) {
            ValueAnimator.ofFloat(0f, offset)
        } else {
            ValueAnimator.ofFloat(offset, 0f)
        }

        val layoutParams = operationContainer.layoutParams as ConstraintLayout.LayoutParams
        // Every animated value goes to BottomMarginAnimator together with the container's layout
        // params.
        val updateListener = BottomMarginAnimator(layoutParams, operationContainer)
        animator.addUpdateListener(updateListener)

        val duration = if (show) 300L else 200L
        animator.setDuration(duration)
        animator.start()
    }

    /**
     * Unlike the selectedColor property, this clears the selection (index -1) when there is no
     * saved colour or it is missing from the current list.
     */
    fun syncColorListSelection() {
        val selectedMode = getBrushViewModel().brushSettings.brushMode
        val savedColor = BrushColorUtils.brushSelections[selectedMode]
        var index = -1
        savedColor?.let {
            for ((i, color) in colorAdapter.items.withIndex()) {
                if ((color as BrushColorItem).color.equals(it.color, ignoreCase = true)) {
                    index = i; break
                }
            }
        }
        colorAdapter.setSelectedPosition(index)
    }

    /**
     * Puts the indicator back to its placeholder colour. If a MaskColorPicker is the active touch
     * controller, it is detached and released, GL touch returns to None, the brush overlay is
     * shown again and the last picked colour is returned; otherwise the result is null.
     */
    fun releaseColorPicker(): Int? {
        val viewBinding = binding
        viewBinding.colorPickerIndicator.setBackgroundColor(Color.parseColor("#4DFFFFFF"))
        val touchListener = BaseEditFragment4.getTouchController()
        if (touchListener !is MaskColorPicker) {
            return null
        } else {
            val color = touchListener.currentColor
            touchListener.listener = null
            touchListener.onRelease()
            GLTouchManager.getInstance().apply { dispatchOperation(TouchMode.None) }.setMode(DrawMode.None)
            showBrushPreview()
            return color
        }
    }

    /**
     * The commit callback is detached before release so no stroke result arrives during teardown.
     * Both views are removed from their parents and their holders set to null, so the next
     * showBrushPreview or initView creates them again.
     */
    fun releasePreviewViews() {
        brushStrokeManager.cancel()
        setContentChanged(false)
        val layerHolder = brushLayerHolder
        layerHolder.doodleView?.setBrushDoodleCallback(null)
        layerHolder.doodleView?.release()
        layerHolder.doodleView?.let { view ->
            val viewGroup = view.parent as? ViewGroup
            viewGroup?.removeView(view)
        }
        layerHolder.doodleView = null
        val eraserHolder = brushEraserHolder
        eraserHolder.eraserButton?.setOnClickListener(null)
        eraserHolder.eraserButton?.let { eraserButton ->
            (eraserButton.parent as? ViewGroup)?.removeView(eraserButton)
        }
        eraserHolder.eraserButton = null
        // GL touch is reset to no tool with a fresh state holder and no draw mode.
        GLTouchManager.getInstance().apply { dispatchOperation(TouchMode.None) }.bindTouchOperation(
            ToolMode.None,
            PreviewTouchController.StateHolder()
        )
        GLTouchManager.getInstance().setMode(DrawMode.None)
    }

    /**
     * Out-of-range indexes are ignored. force scrolls again even if the row is already selected,
     * and the colour is sent to the view model in every accepted case.
     */
    fun selectColor(index: Int, brush: BrushColorItem, force: Boolean) {
        if (index < 0 || index >= colorAdapter.itemCount) {
            return
        }
        val alreadySelected = !force && colorAdapter.selectedPosition == index
        colorAdapter.setSelectedPosition(index)
        if (!alreadySelected) {
            val viewBinding = binding
            viewBinding.colorList.post(ScrollToPositionRunnable4(this, index, 1))
        }
        getBrushViewModel().setBrushColor(brush)
    }

    private fun setupMenuList() {
        val context = getAppContext()
        val centerLayoutManager = CenterLayoutManager(context, 0, false)
        val viewBinding = binding
        val menuList = viewBinding.menuList
        menuList.setHasFixedSize(true)
        menuList.setLayoutManager(centerLayoutManager)
        menuList.setAdapter(menuAdapter)
        // Old decorations are removed first, so running this again from onConfigurationChanged
        // does not stack spacing.
        for (i in menuList.getItemDecorationCount() - 1 downTo 0) {
            menuList.removeItemDecorationAt(i)
        }
        menuList.getContext()
        val spacingDecoration = EdgeSpacingDecoration(0, 0)
        menuList.addItemDecoration(spacingDecoration)
    }

    /**
     * Attaches the doodle overlay and binds it to the current brush settings. It requires
     * CropRegionTracker to have bounds, because a null there throws at the !! below.
     */
    private fun showBrushPreview() {
        val imageEditActivity = getHostActivity() as? ImageEditActivity
        imageEditActivity ?: return
        val hostActivity = getHostActivity()
        val operationMenu = imageEditActivity.getEditOperationMenu()
        val engine = getBrushViewModel().brushSettings
        val layerHolder = brushLayerHolder
        val callback = brushCommitCallback

        val view = layerHolder.doodleView ?: run {
            BrushDoodleView(hostActivity).also { layerHolder.doodleView = it }
        }
        val tracker = CropRegionTracker.getInstance()
        val previewSize = tracker.getSize()
        val layoutParams = ConstraintLayout.LayoutParams(previewSize.width, previewSize.height)
        layoutParams.bottomToBottom = 0
        layoutParams.startToStart = 0
        layoutParams.endToEnd = 0

        // Inserted below the other children of the operation menu
        val parent = view.parent
        // minOf(0, childCount) is always 0, since a child count is never negative.
        if (parent == null) {
            operationMenu.addView(view, minOf(0, operationMenu.childCount), layoutParams)
        } else if (parent == operationMenu) {
            view.layoutParams = layoutParams
        } else if (parent is ViewGroup) {
            parent.removeView(view)
            operationMenu.addView(view, minOf(0, operationMenu.childCount), layoutParams)
        }

        // The same reset as in applyBrushItem, after which the view model's settings object is
        // shared with the view as its editState.
        view.touchState.reset()
        view.brushSettings = null
        view.editState.clearDraft()
        view.strokeState.selectedItem = null
        view.brushRenderer.clearCanvas()
        view.editState = engine
        view.resetOnClear = false
        view.brushRenderer.clearCanvas()
        view.buildBrushConfig()
        // From now on, committed and updated strokes reach brushCommitCallback.
        view.setBrushDoodleCallback(callback)

        val bounds = tracker.bounds!!
        view.pointMapper.previewRect.set(bounds)
        view.viewBounds.set(bounds)
        view.buildBrushConfig()
        DoodleSetup.setupBitmap(view)

        view.setVisibility(View.VISIBLE)
    }

    /**
     * Every load cancels the previous one and gets the next generation number, which is passed to
     * BitmapFadeInAction together with the manager and the mode.
     */
    private fun loadBrushTexture(brushMode: String) {
        val manager = brushStrokeManager
        manager.cancel()
        val requestId = ++manager.generation
        manager.owner(brushMode, BitmapFadeInAction(requestId, manager, brushMode))
    }

    /**
     * Opacity is stored as a fraction but published as a percentage. For example, 0.6 becomes 60.
     * visible is true only when a colour is selected.
     */
    fun updateBrushParams(brushName: String) {
        val viewModel = brushParamsViewModel
        getBrushViewModel()
        val sizeCache = BrushColorUtils.brushCache
        // Unlike applyBrushItem, the size and opacity are published without clamping.
        val savedSize = sizeCache[brushName] as Float? ?: BrushTypes.paintSizeFor(brushName)
        getBrushViewModel()
        val opacityCache = BrushColorUtils.brushOpacities
        val savedOpacity = opacityCache[brushName] as Float? ?: BrushTypes.configFor(brushName).defaultStrength
        val newState = BrushUiState(
            colorAdapter.selectedItem != null,
            savedSize,
            savedOpacity * 100f
        )
        viewModel.liveData.value = newState
    }

    /**
     * Accepts only a list with exactly one segment whose normalised form maps to a brush name that
     * is present in the menu. The result also depends on selectMenuItem, which declines before the
     * panel has been shown or while pending.
     */
    override fun matchesPrimary(list: List<String>): Boolean {
        val brushName =
            (list.singleOrNull()?.let { ActivityExtras.normalizeSegment(it) })?.let { ActivityExtras.brushNameMap[it] }
                ?: return false
        val menuIndex = menuAdapter.items.indexOfFirst { it.itemKey == brushName }

        if (menuIndex < 0) {
            return false
        }

        binding.menuList.scrollToPosition(menuIndex)
        return selectMenuItem(menuIndex)
    }

    /**
     * Switches the settings to brush mode and refreshes the eraser button to match.
     */
    fun resetToBrushMode() {
        getBrushViewModel().setBrushMode(EditPosition.BRUSH)
        updateEraserButton(getBrushViewModel().brushSettings.editType)
    }

    fun updateEraserButton(editPosition: EditPosition) {
        val viewModel = getBrushViewModel()
        val historyManager = UndoRedoManager.getInstance()
        // State 2 means no history step for the current brush mode or no colour selected.
        // Otherwise the state is 4 in eraser mode and 3 in any other mode.
        val hasDrawing =
            if (historyManager.hasStep(viewModel.brushSettings.brushMode) && colorAdapter.selectedItem != null) {
                when (editPosition) {
                    EditPosition.ERASER -> 4
                    else -> 3
                }
            } else {
                2
            }
        brushEraserHolder.eraserButton?.setState(hasDrawing)
    }

    /** Set once the brush colours were reset (DispatchFunction(0)). */
    var isReset = false

    /** Position of the current brush's saved colour in its fresh colour list, else 0 (the first colour). */
    val selectedColor: Int
        get() {
            // When nothing is saved, the comparison with null never matches, indexOfFirst returns
            // -1, and the result is clamped to 0.
            val saved = BrushColorUtils.brushSelections[getBrushViewModel().brushSettings.brushMode]
            return BrushColorUtils.getBrushList(getBrushViewModel().brushSettings.brushMode)
                .indexOfFirst { it.color.equals(saved?.color, ignoreCase = true) }.coerceAtLeast(0)
        }

    /** Reloads the current brush's colour list and selects the colour at index. */
    fun selectColor(index: Int, force: Boolean) {
        // The list is rebuilt first. An index outside the new list leaves the selection and the
        // view model unchanged.
        val brushList = BrushColorUtils.getBrushList(getBrushViewModel().brushSettings.brushMode)
        colorAdapter.items = brushList
        brushList.getOrNull(index)?.let { selectColor(index, it, force) }
    }

    /** Shows the current brush's values and eraser state again. */
    fun refreshBrushPanel() {
        refreshBrushParams()
        updateEraserButton(getBrushViewModel().brushSettings.editType)
    }

    /** Rechecks the unlock request of the page's strokes (modelFrom: the feature id, 25 = brush). */
    fun updateState(modelFrom: Int) {
        checkBrushUnlock()
    }

    fun refreshBrushParams() {
        val brushName = getBrushViewModel().brushSettings.brushMode
        updateBrushParams(brushName)
    }

    /**
     * With a subscription, any shown unlock layer is hidden. Without one, the undo stack is
     * scanned under the manager's lock: a pro stroke requests the brush unlock (type 2, feature
     * 25), and no pro stroke hides the layer.
     */
    private fun checkBrushUnlock() {
        val isPro = SubscriptionManager.getInstance12(getContext()).isPro()
        if (!isPro) {
            getBrushViewModel()
            val historyManager = UndoRedoManager.getInstance()
            val needUnlock = synchronized(historyManager) {
                historyManager.undoStack.any { it.isProStroke }
            }

            if (needUnlock) {
                val unlockViewModel = getUnlockViewModel()
                // A request of type 2 that is already shown is kept, so the same request is not
                // raised twice.
                if (unlockViewModel.hasLayer()) {
                    val unlockViewModel2 = getUnlockViewModel()
                    val menuItem = unlockViewModel2.getMenuItem()
                    if (menuItem != null && menuItem.unlockType == 2) {
                        return
                    }
                }

                val unlockViewModel3 = getUnlockViewModel()
                val unlockInfo = RequestUnLockInfo(
                    unlockType = 2,
                    itemId = "brush_unlock",
                    groupId = "brush_unlock",
                    unLockFeature = "brush_unlock",
                    modelFrom = 25,
                    rewardId = "",
                    unlockStyle = UnlockStyle()
                )
                unlockViewModel3.setMenuItem(unlockInfo)
                return
            } else {
                val unlockViewModel = getUnlockViewModel()
                if (unlockViewModel.hasLayer()) {
                    val unlockViewModel2 = getUnlockViewModel()
                    unlockViewModel2.hideLayerAnimated()
                }
            }
        } else {
            val unlockViewModel = getUnlockViewModel()
            if (unlockViewModel.hasLayer()) {
                val unlockViewModel2 = getUnlockViewModel()
                unlockViewModel2.hideLayerAnimated()
            }
        }
    }

    /**
     * Set-up runs on every view creation, including restore. On a fresh start GL drawing and touch
     * stay off until a brush is ready.
     */
    override fun initView(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            GLTouchManager.getInstance().setDrawableEnabled(false)
            GLTouchManager.getInstance().setTouchEnabled(false)
        }
        run {
            val guideBinding = binding
            val tvGuideName = guideBinding.layoutBottomToolbar.tvGuideName
            // The title's text size is fitted to half the screen width.
            val availableWidth = DisplayUtils.getScreenWidth(getContext()) / 2f
            val text = getString(R.string.bottom_navigation_edit_brush)
            BaseEditFragment4.setAutoSizeText(tvGuideName, availableWidth, text)

            val containerBinding = binding
            containerBinding.layoutBottomToolbar.bottomGuideContainer.setOnClickListener(
                EventClickListener(this)
            )

            val cancelBinding = binding
            cancelBinding.layoutBottomToolbar.ivBtnCancel.setOnClickListener(ProcessClickListener(this))

            val applyBinding = binding
            val btnApply = applyBinding.layoutBottomToolbar.ivBtnApply
            btnApply.setOnClickListener(ClickHandler2(this, 0))
            setupMenuList()
            menuAdapter.unlockChecker = ItemVisibilityFilter4(menuAdapter)
            val triggerNext = com.chad.library.adapter4.BaseQuickAdapter.OnItemClickListener<NamedMenuItem> { _, _, position -> selectMenuItem(position) }
            // Menu taps are debounced for 300 ms and colour taps for 500 ms, so rapid taps cannot
            // start overlapping brush switches.
            menuAdapter.setOnItemClickListener(DebouncedClickListener(300L, triggerNext))

            val indicatorBinding = binding
            val indicator = indicatorBinding.colorPickerIndicator
            val cornerRadius = DimensionUtils.dpToPixels(13f)
            ViewVisibilityUtils.setRoundedOutline(indicator, cornerRadius)
            val indicatorBgBinding = binding
            indicatorBgBinding.colorPickerIndicator.setBackgroundResource(R.color.color_picker_bg)

            // Both fade decorations share one mask paint with a DST_IN xfermode, a 14 dp fade
            // width and 8 dp item spacing.
            val maskPaint = Paint()
            val fadeWidth = DimensionUtils.dpToPixels(14f).toFloat()
            val itemSpacing = DimensionUtils.dpToPxInt(8f)
            val edgePadding = DimensionUtils.dpToPxInt(0f)
            val leftFade = LeftFadeDecoration(fadeWidth, maskPaint)
            val rightFade = RightFadeDecoration(fadeWidth, maskPaint)
            val dstInXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            val layerRef = Ref.IntRef()
            val fadeDecoration = XfermodeItemDecoration(
                layerRef,
                maskPaint,
                dstInXfermode,
                this,
                leftFade,
                rightFade,
                itemSpacing,
                edgePadding
            )

            colorAdapter.animationEnable = false
            colorAdapter.isAnimationFirstOnly = false
            val listener = BrushItemClickListener(this)
            colorAdapter.setOnItemClickListener(DebouncedClickListener(500L, listener))

            val colorListBinding = binding
            val colorList = colorListBinding.colorList
            colorList.setLayoutManager(CenterLayoutManager(getAppContext(), 0, false))
            // Without an item animator, selection changes redraw at once instead of cross-fading.
            colorList.setItemAnimator(null as RecyclerView.ItemAnimator?)
            colorList.setAdapter(colorAdapter)
            colorList.addItemDecoration(fadeDecoration)

            val paletteBinding = binding
            val colorPalette = paletteBinding.colorPalette
            colorPalette.setOnClickListener(ColorPickerClickListener(this, 0))

            val pickerBinding = binding
            val btnColorPicker = pickerBinding.btnColorPicker
            btnColorPicker.setOnClickListener(FragmentClickListener(this, 0))

            val hostActivity = getHostActivity() as? ImageEditActivity
            hostActivity?.let { activity ->
                val buttonContext = getHostActivity()
                val operationMenu = activity.getEditOperationMenu()
                val parent = operationMenu.getOperationContainer()

                val clickListener = EraserRefreshAction(0, this, BrushFragment::class.java, "performBrushEraserClicked", "performBrushEraserClicked()V", 0)

                val eraserHolder = brushEraserHolder
                // An eraser button left over from earlier is reused rather than duplicated.
                val eraserButton = eraserHolder.eraserButton ?: run {
                    BrushEraserButton(buttonContext).also { eraserHolder.eraserButton = it }
                }

                // -2 is WRAP_CONTENT and 0 is the parent id, so the button sits in the bottom end
                // corner with 12 dp and 65 dp margins.
                val params = ConstraintLayout.LayoutParams(-2, -2).apply {
                    bottomToBottom = 0
                    endToEnd = 0
                    marginEnd = parent.resources.getDimensionPixelSize(R.dimen.dp_12)
                    bottomMargin = parent.resources.getDimensionPixelSize(R.dimen.dp_65)
                }
                val currentParent = eraserButton.parent
                // The same three cases as in showBrushPreview: add the view, update its params in
                // place, or move it from another parent.
                when {
                    currentParent == null -> parent.addView(eraserButton, params)
                    currentParent == parent -> eraserButton.layoutParams = params
                    currentParent is ViewGroup -> {
                        currentParent.removeView(eraserButton)
                        parent.addView(eraserButton, params)
                    }
                }

                eraserButton.setOnClickListener(ClickDispatcher3(clickListener, 2))
                eraserButton.updateState(false, false)
                eraserButton.setVisibility(View.VISIBLE)

                // Keep the eraser button above every other child of the container
                val children = (0 until parent.getChildCount()).map { parent.getChildAt(it) }
                val otherViews = children.filter { it !== eraserButton }
                val maxElevation = otherViews.maxOfOrNull { it.elevation } ?: 0f

                // The button is raised one dp above the tallest sibling. Example: a density of 3
                // and a highest sibling elevation of 4 give 7.
                eraserButton.elevation = maxElevation + parent.resources.displayMetrics.density
                eraserButton.bringToFront()
                parent.invalidate()
            }

            // Each registration here is paired with a removal in onDestroyView.
            UndoRedoManager.getInstance().listener = historyListener
            getHostActivity().getSupportFragmentManager()
                .registerFragmentLifecycleCallbacks(fragmentLifecycleListener, true)

            val nodeItem = getBrushViewModel().nodeItem
            // The observers are bound to the view lifecycle, so they stop when the view is
            // destroyed and are added again on recreation.
            nodeItem.observe(viewLifecycleOwner, DispatchFunction(this, 0)::invoke)

            val loadingState = getBrushViewModel().loadingState
            loadingState.observe(
                viewLifecycleOwner, FragmentEventHandler(this, 1)
            )

            val showDialog = getBrushViewModel().showDialog
            showDialog.observe(
                viewLifecycleOwner, { LambdaActionHandler(this, 1)(it) }
            )

            val finished = getBrushViewModel().finished
            finished.observe(
                viewLifecycleOwner, FragmentActionCallback4(
                    this, 1
                )
            )

            brushParamsViewModel.brushEvent.observe(
                getViewLifecycleOwner(),
                ColorValueObserver(this)
            )

            val eventBus = EventBus.getInstance()
            val resetEvent = ResetEvent(com.google.android.play.core.integrity.EditStepTypes.k)
            // The reset event is posted only on a fresh start, not when the fragment is restored.
            if (savedInstanceState == null) eventBus.post(resetEvent)

            getBrushViewModel()
            val brushItems = ColorPalettes.brushItems
            val menuUpdater = BrushMenuUpdater(this)
            // The menu is filled only when ColorPalettes already holds brush items.
            if (brushItems != null) {
                menuUpdater.invoke(brushItems, 0)
            }
            // Set up: taps on the brush and colour lists count from now (as the other pages do).
            wasShown = true
        }
    }

    override fun createBinding(inflater: LayoutInflater): FragmentBottomBrushBinding {
        // The view is inflated without a parent, and the base class attaches it.
        return FragmentBottomBrushBinding.inflate(inflater, null, false)
    }

    /**
     * Input stays blocked for as long as the view model is pending, which allowBack sets.
     */
    override fun isInputBlocked(): Boolean {
        return getBrushViewModel().pending
    }

    /**
     * The start and bottom dimensions share the same 196 dp resource.
     */
    override fun getStartDimen(): Int {
        return R.dimen.dp_196
    }

    override fun getBottomDimen(): Int {
        return R.dimen.dp_196
    }

    override fun matchesDetail(list: List<String>): Boolean {
        // Matches when ActivityExtras finds a result for feature 25, the same id used by the brush
        // unlock request.
        return ActivityExtras.matchCondition(25, list) != null

    }

    override fun getOverlayMenu(): ActionHandler {
        // Undo and redo for this panel go to the shared UndoRedoManager.
        return UndoRedoManager.getInstance()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // The menu list is rebuilt, and any animation state left on it is cleared so it shows
        // fully after the change.
        setupMenuList()

        val viewBinding = binding
        val menuList = viewBinding.menuList

        menuList.clearAnimation()
        menuList.setVisibility(View.VISIBLE)
        menuList.setTranslationY(0f)
        menuList.setAlpha(1f)

        menuAdapter.notifyDataSetChanged()

        // The follow-up work is posted so it runs after the list has laid out again.
        menuList.post(
            ColorListRunnable2(0, this, menuList)
        )
    }

    override fun onDestroyView() {
        // Loads are stopped and the published UI state is set to null before the base view
        // teardown. The overlay, lifecycle callbacks, history listener and region listener are
        // detached after it.
        brushStrokeManager.cancel()
        val settings = null
        brushParamsViewModel.liveData.setValue(settings)
        super.onDestroyView()
        releasePreviewViews()
        getHostActivity().getSupportFragmentManager()
            .unregisterFragmentLifecycleCallbacks(fragmentLifecycleListener)
        UndoRedoManager.getInstance().listener = null
        CropRegionTracker.getInstance().removeListener(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SelectionEvent) {
        // Only a confirmed, not-cancelled selection applies its colour.
        val notCancelled = !event.cancelled
        if (notCancelled) {
            if (event.confirmed) {
                val pickedColor = event.color
                applyPickedColor(pickedColor)
            }
        }
    }

    /**
     * Always allows back. A press within 300 ms of the last stamp does nothing else. Otherwise the
     * first press after the panel has been shown releases the overlay, marks the view model
     * pending so later taps are ignored, and releases it.
     */
    override fun allowBack(): Boolean {
        val currentTime = System.currentTimeMillis()
        val elapsed = Math.abs(currentTime - TimingState.startTime)
        if (elapsed < 300) {
            return true
        } else {
            TimingState.startTime = currentTime
            if (wasShown && !getBrushViewModel().pending) {
                releasePreviewViews()
                getBrushViewModel().pending = true
                getBrushViewModel().release()
            }
            return true
        }
    }

    override fun onFocusChanged(focused: Boolean) {
        // Toggles the grid of the history's container item as focus changes, but only after the
        // panel has been shown and while it is not pending.
        if (wasShown && !getBrushViewModel().pending) {
            val containerItem = getBrushViewModel().history.getContainerItem4()
            val instance = GraphicsItemCompareHelper.getInstance()
            instance.setGridVisibility(containerItem, focused)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ParamChangedEvent) {
        // Only for a subscribed user: every menu row is rebound with the "unlock" payload and any
        // shown unlock layer is hidden.
        val isPro = SubscriptionManager.getInstance12(getContext()).isPro()
        if (isPro) {
            val adapter = menuAdapter
            val itemCount = adapter.items.size
            var position = 0
            while (position < itemCount) {
                adapter.notifyItemChanged(position, "unlock")
                position++
            }

            val unlockViewModel = getUnlockViewModel()
            if (unlockViewModel.hasLayer()) {
                val unlockViewModel2 = getUnlockViewModel()
                unlockViewModel2.hideLayerAnimated()
            }
        }
    }
}
