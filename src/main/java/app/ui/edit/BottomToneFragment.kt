/*
 * Runs a two-level skin tone panel. At the first level a horizontal list offers foundation colors,
 * and a 0 to 100 seek bar sets the strength on the current photo item. The second level opens when
 * a PreviewEvent arrives and both masks are valid; it swaps in brush and eraser tools that paint
 * on the foundation bitmap. SkinToneViewModel feeds selections, loading and download state through
 * LiveData observers set in initView, and each change writes into the item's property, then posts
 * a render request on the shared event bus. The flags editLevel, isAnimating and isConfirming
 * decide which handlers act: back and confirm both go through handleConfirm, and animateOut ends
 * the history session before the fragment is removed.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.data.itembean.skin.SkinFoundationEntity
import com.alnolix.midaza.databinding.FragmentBottomToneBinding
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.widget.CapturingDialogView
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.ShapeTouchHandler
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import midaza.bodyeditor.faceapp.R
import app.editor.adapter.SkinFoundationAdapter
import app.edit.viewmodel.HistoryController
import app.edit.viewmodel.RetouchViewModel
import app.edit.viewmodel.SkinToneViewModel
import app.compare.CompareMode
import app.itemtype.EditLevel
import app.viewmodel3.ImageEditingViewModel2
import app.image.DisplayUtils
import app.image.ImageUtils
import app.image.FaceBoundsCalculator
import app.geom.IntSize
import app.executor.DeferredTaskQueue
import app.events.model.PreviewEvent
import app.events.EventBus
import app.editor.EditStateReporter
import app.editor.EventLogger
import app.animation2.AnimationCallbacks
import app.animation2.GoneOnEndAnimatorListener
import app.animation2.PreviewMatrixAnimator
import app.dialog.LoadingDialog
import app.dialog4.CloudDownloadDialogFragment
import app.spacing.EdgeSpacingDecoration
import app.loader.FoundationCache
import app.billing.ControlState
import app.edit2.FaceEngine
import app.actions.ActionHandler
import app.history.graphics.HistoryController as HistoryStack
import app.belleria.EditBottomState.belleRiaTransaction
import app.editor2.EditorManager
import app.edit.MaskProperty2
import app.preview.PreviewStateHelper
import app.render.ToneResetAction
import app.background.ColorCacheHolder
import doodle.BrushMode
import touchmode.DrawMode
import touchmode.GestureMode
import app.ui.view.DimensionUtils
import logging.Logger2
import app.navigation.FragmentNavigator
import doodle.MakeupDoodleTool
import app.render3.FrameRenderer

class BottomToneFragment : BaseEditFragment4<FragmentBottomToneBinding>() {

    /**
     * Owned by the parent fragment through ownerProducer, so this panel works on the parent's
     * instance, including its edit history and overlay state; getDoodleViewModel exposes it.
     */
    @get:JvmName("getDoodleViewModelValue") private val doodleViewModel by viewModels<RetouchViewModel>(ownerProducer = { requireParentFragment() })

    fun getDoodleViewModel(): RetouchViewModel = doodleViewModel
    /**
     * Scoped to this fragment; holds the foundation list, the mask holder and the isConfirming
     * flag that most handlers check first.
     */
    val toneViewModel by viewModels<SkinToneViewModel>()
    /**
     * Activity-scoped, so compare-menu requests reach the shared editing screen.
     */
    private val compareViewModel by activityViewModels<ImageEditingViewModel2>()

    private val controlState = ControlState.getInstance()
    val toneAdapter = SkinFoundationAdapter()
    /**
     * Level1 is the foundation list; onEvent switches to Level2 and showLevel1 switches back.
     * onEntitySelected ignores selections while at Level2.
     */
    private var editLevel = EditLevel.Level1
    /**
     * Set true by swapPanels; while true, allowBack and handleConfirm do nothing.
     */
    var isAnimating = false

    /** The foundation list arrived and the page takes input. */
    var ready = false

    /** Brings the selected foundation row into view. */
    fun scrollTitle() {
        val position = toneAdapter.selectedPosition
        // A negative position means nothing is selected, so no scroll happens.
        if (position >= 0) binding!!.rvList.smoothScrollToPosition(position)
    }
    private var cloudDialog: CloudDownloadDialogFragment? = null
    var currentDialog: LoadingDialog? = null

    /** Shows or hides the page's loading dialog (created on first show). */
    fun setLoadingDialog(show: Boolean) {
        if (show) {
            // The dialog is built once and reused; later calls only show or hide that same
            // instance.
            val dialog = currentDialog ?: LoadingDialog(requireHostContext()).also { currentDialog = it }
            if (!dialog.isShowing) dialog.show()
        } else {
            // Hiding keeps the instance for the next show; onDestroyView dismisses it.
            currentDialog?.hide()
        }
    }

    /** Asks the preview for a new frame (as EventLogger.post), e.g. after compare or after the strokes are restored. */
    fun setBodyAlignment(fullRender: Boolean) = EventLogger.post(fullRender, EventBus.getInstance())

    override fun createBinding(inflater: LayoutInflater): FragmentBottomToneBinding {
        // Inflated with no parent and attachToParent false, so the returned root is not yet in any
        // hierarchy.
        return FragmentBottomToneBinding.inflate(inflater, null, false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Resets and the new history session run only on first creation; observers, listeners and
        // seek bar settings are applied on every view creation, including restore.
        if (savedInstanceState == null) {
            // The panel starts with preview state reset, loading on, preview off and touch on,
            // until the foundation data and masks arrive.
            PreviewStateHelper.reset()
            setLoading(true)
            GLTouchManager.getInstance().setPreviewEnabled(false)
            GLTouchManager.getInstance().setTouchEnabled(true)
            val editHistory = doodleViewModel.editHistory
            // A fresh stack is installed before startSession() so undo/redo for this panel begins empty
            // and holds no earlier steps.
            editHistory.editSession = HistoryStack()
            editHistory.startSession()
            doodleViewModel.refresh()
        }
        run {
            // Each LiveData is observed with the view lifecycle, so a recreated view registers
            // again and an old view stops receiving.
            toneViewModel.loading.observe(viewLifecycleOwner) {
                showLoading(it)
            }
            // A selection pushed by the view model takes the same path as a tap in the list.
            toneViewModel.skinFoundation.observe(viewLifecycleOwner) {
                onEntitySelected(it)
            }
            // true shows the cloud download dialog; false dismisses it.
            toneViewModel.downloadState.observe(viewLifecycleOwner) {
                if (it) {
                    showLoadingDialog()
                } else {
                    dismissLoadingDialog()
                }
            }
            // Only true starts the exit animation; a false value is ignored.
            toneViewModel.applyFinished.observe(viewLifecycleOwner) {
                if (it) {
                    animateOut()
                }
            }
            // Full rebind, since the change does not say which rows changed.
            toneViewModel.foundationsChanged.observe(viewLifecycleOwner) {
                toneAdapter.notifyDataSetChanged()
            }
            // The parent's overlay state drives this page's loading state directly.
            doodleViewModel.overlayState.observe(viewLifecycleOwner) {
                setLoading(it)
            }
            val binding = binding!!
            // Brush and eraser only recolor their labels and set the tool's draw count; see
            // updateToolColors.
            binding.layoutBrush.setOnClickListener {
                updateToolColors(false)
            }
            binding.layoutEraser.setOnClickListener {
                updateToolColors(true)
            }
            toneAdapter.apply {
                isAnimationFirstOnly = false
                animationEnable = false
                // Taps closer together than 500 ms are dropped by the debouncer, and getOrNull
                // turns a stale position into null, which onEntitySelected ignores.
                setOnItemClickListener(DebouncedClickListener(500L) { _, _, position ->
                    onEntitySelected(items.getOrNull(position))
                })
            }
            binding.rvList.apply {
                // CenterLayoutManager is required because showLoading turns its scrolling off
                // while loading.
                layoutManager = CenterLayoutManager(requireHostContext(), RecyclerView.HORIZONTAL, false)
                // Without an item animator, notifyItemChanged on a selection swaps row states with
                // no change animation.
                itemAnimator = null
                adapter = toneAdapter
                // The 7 dp spacing is converted from dp to pixels before it is passed to the
                // decoration.
                addItemDecoration(EdgeSpacingDecoration(0, DimensionUtils.dp2px(7f).toInt()))
            }

            // Configures the shared seek bar held by belleRiaTransaction; the thumb takes the
            // cached dominant color, which updateToolColors also uses for the active tool.
            val config = belleRiaTransaction.getSeekBar().configBuilder
            config.thumbColor = ColorCacheHolder.getInstance().dominantColor
            config.trackColor = -1
            config.bubbleTextColor = -1
            config.bubbleColor = -16777216
            config.bubbleTextSize = app.widget.bubble.DisplayUtils.sp2px(12)
            config.valueTextSize = app.widget.bubble.DisplayUtils.sp2px(20)
            config.showProgressBubble = false
            config.sectionCount = 0
            config.showSectionMark = false
            config.touchToSeek = true
            config.alwaysShowBubble = true

            // 0-100 の範囲
            config.min = 0.0f
            config.max = 100.0f
            // 初期値, 肌の色
            config.progress = 60.0f
            config.build()

            // Only a first creation clears the modified flag; a restore keeps the edits already
            // made.
            if (savedInstanceState == null) toneViewModel.isModified = false
            // Set before the foundation list starts loading, so any processMask call that a
            // selection triggers already has a consumer.
            toneViewModel.maskHolder.resultConsumer = toneViewModel
            // Starts loading the foundation list; FoundationColorConsumer receives it together
            // with a reference to this fragment.
            FoundationCache.holder.getInstance().load(FoundationColorConsumer(this@BottomToneFragment))

            // Before any selection the menu offers compare only, and the second setVisibility flag
            // is false, matching what onEntitySelected passes for the none entry.
            compareViewModel.requestMenuEvent(CompareMode.JustCompare)
            controlState.setVisibility(true, false)
        }
    }

    /**
     * Applies a foundation chosen by a tap or by the view model. If the mask holder has no valid
     * bitmap yet, it only starts the mask work and returns without changing the selection, the
     * compare menu or the item.
     */
    fun onEntitySelected(entity: SkinFoundationEntity?) {
        if (entity == null) return
        if (!ImageUtils.isValid(toneViewModel.maskHolder.bitmap)) {
            // Loading is shown only for a real foundation whose model is already loaded; the none
            // entry and a missing model both skip it.
            if (!entity.isNone && toneViewModel.maskProcessor.isLoaded()) {
                showLoading(true)
            }
            // A real foundation with the skin model missing fetches the model first (GUESS:
            // ActivityCallbackLambda's tone branch, created by nothing else: network check, download
            // dialog, model download with the view model's listener).
            if (!entity.isNone && !toneViewModel.maskProcessor.isLoaded()) ActivityCallbackLambda(this, 2).invoke(null)
            // processMask runs in every no-mask case, including the none entry.
            toneViewModel.processMask()
            return
        }
        showLoading(false)
        val adapterPosition = toneAdapter.itemIndexOfFirst(entity)
        // Only an entity missing from the list returns; the none foundation goes on like the others.
        if (adapterPosition < 0) return
        // At Level2 the list is swapped out, so selections are ignored.
        if (editLevel == EditLevel.Level2) return
        // The none entry never scrolls the list; a real foundation scrolls only when it is not
        // already the selected row.
        if (!entity.isNone && toneAdapter.selectedPosition != adapterPosition) {
            binding!!.rvList.smoothScrollToPosition(adapterPosition)
        }
        val prevPosition = toneAdapter.selectedPosition
        // Both the new row and the previous row are rebound so the highlight moves; reselecting
        // the same row rebinds nothing.
        if (prevPosition != adapterPosition) {
            toneAdapter.selectedPosition = adapterPosition
            if (adapterPosition >= 0) {
                toneAdapter.notifyItemChanged(adapterPosition)
            }
            toneAdapter.notifyItemChanged(prevPosition)
        }
        // Example: the none entry gives JustCompare and a false second flag to setVisibility; any
        // color gives CompareAndSeekBar and true.
        compareViewModel.requestMenuEvent(
            if (entity.isNone) {
                CompareMode.JustCompare
            } else {
                CompareMode.CompareAndSeekBar
            }
        )
        controlState.setVisibility(true, !entity.isNone)
        val renderCallback = toneViewModel.maskHolder
        val photoItem = renderCallback.getCurrentItem()
        if (photoItem != null) {
            // The item's speed property receives the entity's color in paths; the seek bar
            // handlers write alpha on the same property.
            val property = photoItem.speed
            property.paths = entity.color
            // Fall back to the default mask when the item has no valid one yet
            property.bitmap = if (!ImageUtils.isValid(property.bitmap)) renderCallback.bitmap else property.bitmap
        }
        // true requests a full render so the preview shows the new color.
        EventLogger.post(true, EventBus.getInstance())
    }

    override fun getTouchHandler(): FrameRenderer? {
        // The mask holder is the touch handler only while the fragment is attached; a detached
        // fragment returns null.
        if (isAdded) {
            return toneViewModel.maskHolder
        }
        return null
    }

    /**
     * EventBus delivers this on the main thread. Level2 opens only when both the mask holder's
     * bitmap and the selected foundation's bitmap are valid; otherwise the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PreviewEvent) {
        if (ImageUtils.isValid(toneViewModel.maskHolder.bitmap)) {
            if (!ImageUtils.isValid(
                    SkinToneViewModel.getSkinFoundation()?.bitmap
                )
            ) return
            editLevel = EditLevel.Level2
            // Clears the history session so undo and redo at Level2 cover only the strokes made
            // during this visit.
            doodleViewModel.editHistory.editSession?.reset()
            val binding = binding!!
            // The edit layout slides in while the list slides out.
            swapPanels(binding.editLayout, binding.rvList)
            // Level2 always opens with the brush active.
            updateToolColors(false)
            setDrawMode(DrawMode.Doodle)
            controlState.setVisibility(false, false)
            compareViewModel.requestMenuEvent(CompareMode.CompareAndUndoRedo)
            doodleViewModel.refresh()
        }
    }

    override fun isInputBlocked(): Boolean {
        // Input stays blocked for as long as a confirm is in progress.
        return toneViewModel.isConfirming
    }

    override fun allowBack(): Boolean {
        // Every path returns true, so the host never handles back itself; handleConfirm runs only
        // when neither a confirm nor a panel animation is under way.
        if (toneViewModel.isConfirming || isAnimating) {
            return true
        }
        if (editLevel == EditLevel.Level1) {
            handleConfirm()
            return true
        } else if (editLevel == EditLevel.Level2) {
            handleConfirm()
            return true
        }
        return true
    }

    /**
     * Level1 resets the selected photo's tone settings and commits through the history controller;
     * Level2 redraws the doodle from its record and returns to the list. Nothing happens while
     * capturing or animating.
     */
    private fun handleConfirm() {
        if (isCapturing() || isAnimating) return
        if (editLevel == EditLevel.Level1) {
            // Set first so the seek bar, focus and input handlers stop acting during the reset.
            toneViewModel.isConfirming = true
            val viewModel = toneViewModel
            val renderCallback = viewModel.maskHolder
            // Reset the foundation settings of the selected photo to their defaults
            val photoItem = EditorManager.getInstance(AppApplication.mContext).containerItem.getSelectedItem()
            if (photoItem != null) {
                val property = photoItem.speed
                if (property != null) {
                    // A new MaskProperty2 supplies the defaults. Colors are copied into a new
                    // list so the photo's property does not share a list with that instance.
                    val defaults = MaskProperty2()
                    property.alpha = defaults.alpha
                    property.paths = ArrayList(defaults.paths)
                    property.bitmap = defaults.bitmap
                }
            }
            // The container is marked unmodified and a ToneResetAction goes to the undo callback
            // before the history controller is queued.
            renderCallback.getContainerItem4().isModified = false
            renderCallback.undoCallback.invoke(ToneResetAction())

            // Hands a history controller, built around this view model, to the deferred task
            // queue.
            DeferredTaskQueue.getInstance().runOrQueue(HistoryController(viewModel))
            EventLogger.post(true, EventBus.getInstance())
            return
        }
        if (editLevel == EditLevel.Level2) {
            (GLTouchManager.getInstance().doodleCallback.shape as? MakeupDoodleTool)?.drawFromRecord(
                null,
                false
            )
            // Requests a full render before the panels swap back to the list.
            setBodyAlignment(true)
            showLevel1()
        }

    }

    fun isCapturing(): Boolean {
        // The capturing view lives in the host activity; if that view is absent, the page counts
        // as not capturing.
        val view = requireHostActivity().findViewById<CapturingDialogView>(R.id.layout_capturing)
        return view != null && view.isShowing()
    }

    /**
     * Builds the preview transform from a size whose width is the canvas width and whose height is
     * the engine's available height given dp_143; the face bounds come from that size and the
     * container's ratio.
     */
    override fun getStartColor(): FloatArray {
        val faceEngine = FaceEngine.instance
        val canvasSize = faceEngine.canvasSize

        val containerItem = EditorManager.getInstance(AppApplication.mContext).containerItem
        val ratio = containerItem.getRatio()
        val targetSize =
            faceEngine.getAvailableHeight(requireHostActivity().resources.getDimension(R.dimen.dp_143), false)
        val bitmapSize = IntSize(canvasSize.width, targetSize)

        val faceBounds = FaceBoundsCalculator.calculate(bitmapSize, ratio)

        return PreviewMatrixAnimator.computeTransform(
            bitmapSize.width,
            bitmapSize.height,
            faceBounds,
            EditorManager.getInstance(AppApplication.mContext).containerItem,
        )
    }

    override fun getOverlayMenu(): ActionHandler {
        // The parent's edit history acts as the overlay menu's handler, so undo and redo act on
        // it.
        return doodleViewModel.editHistory
    }

    /**
     * 返回一级菜单
     */
    private fun showLevel1() {
        // Resets the history session on leaving Level2, just as onEvent does on entering it.
        editLevel = EditLevel.Level1
        doodleViewModel.editHistory.editSession?.reset()
        val binding = binding!!
        swapPanels(binding.rvList, binding.editLayout)
        setDrawMode(DrawMode.None)
        val pos = toneAdapter.selectedPosition
        // Restores the compare menu and controls for the row that is still selected. An
        // out-of-range position, including itemCount itself, yields null through getOrNull and
        // leaves the menu unchanged.
        val entity = if (pos >= 0 && pos <= toneAdapter.itemCount) {
            toneAdapter.items.getOrNull(toneAdapter.selectedPosition)
        } else null
        if (entity != null) {
            controlState.setVisibility(true, !entity.isNone)
            compareViewModel.requestMenuEvent(
                if (entity.isNone) {
                    CompareMode.JustCompare
                } else {
                    CompareMode.CompareAndSeekBar
                }
            )
        }
        doodleViewModel.refresh()
    }

    /**
     * secondView slides down 40 dp and fades out over 300 ms, starting at once. firstView waits
     * 300 ms, then rises from 40 dp to 0 and fades in over 200 ms, so the incoming panel starts as
     * the outgoing one ends. isAnimating is set true here.
     */
    private fun swapPanels(firstView: ViewGroup, secondView: ViewGroup) {
        isAnimating = true
        ObjectAnimator.ofFloat(
            firstView,
            View.TRANSLATION_Y,
            DisplayUtils.dp2px(requireHostContext(), 40f).toFloat(),
            0f
        ).apply {
            // The incoming panel's alpha follows the animated fraction from 0 to 1; the outgoing
            // panel uses 1 minus that fraction.
            addUpdateListener { firstView?.alpha = it.animatedFraction }
            addListener(ToneAnimatorListener(firstView, this@BottomToneFragment))
            setDuration(200)
            setStartDelay(300)
            setInterpolator(AccelerateDecelerateInterpolator())
            start()
        }
        ObjectAnimator.ofFloat(
            secondView,
            View.TRANSLATION_Y,
            0f,
            DisplayUtils.dp2px(requireHostContext(), 40f).toFloat()
        ).apply {
            addUpdateListener { secondView?.alpha = 1f - it.animatedFraction }
            addListener(ViewHidingAnimatorListener(secondView))
            setDuration(300)
            setStartDelay(0)
            setInterpolator(AccelerateDecelerateInterpolator())
            start()
        }
    }

    override fun onDestroyView() {
        // When the view goes, this clears the parent's animating flag, returns touch to no
        // gesture, and closes both dialogs and the loading state.
        super.onDestroyView()
        doodleViewModel.setAnimating(false)
        GLTouchManager.getInstance().applyDoodleOperation(GestureMode.None, ShapeTouchHandler.ShapeParams())
        dismissLoadingDialog()
        currentDialog?.dismiss()
        showLoading(false)
    }

    override fun onPageChanged(progress: Float, isReset: Boolean, state: Int) {
        // Skipped when detached or confirming. Otherwise the seek bar value is clamped to 0 to 100
        // (130 becomes 100, and -5 becomes 0), written as the current item's alpha, and a full
        // render is requested.
        if (!isAdded || toneViewModel.isConfirming) {
            return
        }
        val renderCallback = toneViewModel.maskHolder
        val value =
            DimensionUtils.clamp(progress, 0f, 100f)
        val photoItem = renderCallback.getCurrentItem()
        if (photoItem != null) {
            photoItem.speed.alpha = value
        }
        EventLogger.post(true, EventBus.getInstance())
    }

    override fun onPageScrolled(progress: Float, state: Int) {
        // Applies the same clamp, alpha write and render as onPageChanged.
        if (!isAdded || toneViewModel.isConfirming) {
            return
        }
        val renderCallback = toneViewModel.maskHolder
        val value = DimensionUtils.clamp(progress, 0f, 100f)
        val photoItem = renderCallback.getCurrentItem()
        if (photoItem != null) {
            photoItem.speed.alpha = value
        }
        EventLogger.post(true, EventBus.getInstance())
    }

    override fun onFocusChanged(hasFocus: Boolean) {
        // Skipped while confirming; otherwise the focus change is reported for the container item
        // and a full render is requested.
        if (toneViewModel.isConfirming) {
            return
        }
        val containerItem = toneViewModel.maskHolder.getContainerItem4()
        EditStateReporter.instance.report(containerItem, hasFocus)
        setBodyAlignment(true)
    }

    /**
     * The active tool's icon and label take the dominant color, and the other pair takes -1. A
     * MakeupDoodleTool gets draw count 2 for the eraser and 1 for the brush; any other tool only
     * gets the recolor.
     */
    fun updateToolColors(isEraserMode: Boolean) {
        val selectedColor = ColorCacheHolder.getInstance().dominantColor
        val binding = binding!!
        if (isEraserMode) {
            binding.iconEraser.setColorFilter(selectedColor)
            binding.textEraser.setTextColor(selectedColor)
            binding.iconBrush.setColorFilter(-1)
            binding.textBrush.setTextColor(-1)
        } else {
            binding.iconEraser.setColorFilter(-1)
            binding.textEraser.setTextColor(-1)
            binding.iconBrush.setColorFilter(selectedColor)
            binding.textBrush.setTextColor(selectedColor)
        }
        val pixType = if (isEraserMode) 2 else 1
        val tool = GLTouchManager.getInstance().doodleCallback.shape
        if (tool is MakeupDoodleTool) {
            tool.canvasHelper.drawCount = pixType
        }
    }

    fun animateOut() {
        // Exit path after applyFinished: loading goes on and touch goes off so no edit starts, and
        // the history session stops before the list slides down 40 dp and fades over 200 ms.
        setLoading(true)
        GLTouchManager.getInstance().setTouchEnabled(false)
        PreviewStateHelper.reset()
        doodleViewModel.editHistory.stopSession()

        val targetView = binding!!.rvList
        val y = DisplayUtils.dp2px(requireHostContext(), 40f).toFloat()
        ObjectAnimator.ofFloat(targetView, View.TRANSLATION_Y, 0f, y)?.apply {
            setDuration(200)
            setInterpolator(AccelerateDecelerateInterpolator())
            // onDismiss goes to the end listener; its finish callback removes this fragment.
            addListener(GoneOnEndAnimatorListener(targetView, onDismiss))
            addUpdateListener { targetView.alpha = 1f - it.animatedFraction }
            start()
        }
        // Runs the parent's panel animation over the same 200 ms.
        doodleViewModel.playPanelAnimation(200, false)
    }

    fun showLoadingDialog() {
        // Only a resumed fragment shows the download dialog, and the loading dialog is hidden
        // first. The dialog fragment and its SkinDownloadListener are created once and then
        // reused.
        if (!isResumed) {
            return
        }
        currentDialog?.hide()
        if (cloudDialog == null) {
            cloudDialog = CloudDownloadDialogFragment()
            cloudDialog!!.dismissListener = SkinDownloadListener(this)
        }
        cloudDialog!!.show(childFragmentManager, "")
    }

    fun dismissLoadingDialog() {
        cloudDialog?.dismiss()
    }

    private fun setDrawMode(mode: DrawMode) {
        // Finishes any stroke in progress before the mode changes, then applies the MakeUp gesture
        // with a realtime brush at alpha 0.1.
        val tool = GLTouchManager.getInstance().doodleCallback.shape
        if (tool is MakeupDoodleTool) {
            tool.finishDrawing()
        }
        GLTouchManager.getInstance().setMode(mode)
        val params = ShapeTouchHandler.ShapeParams().apply {
            enabled = true
            active = true
            style.apply {
                alpha = 0.1f
                style = BrushMode.Realtime
            }
        }
        GLTouchManager.getInstance().applyDoodleOperation(GestureMode.MakeUp, params)
        // The shape is read again after the operation is applied, so the foundation bitmap goes to
        // whichever tool is current at that point.
        val tool2 = GLTouchManager.getInstance().doodleCallback.shape
        if (tool2 is MakeupDoodleTool) {
            tool2.setBitmap(SkinToneViewModel.getSkinFoundation()?.bitmap)
        }
    }

    /**
     * Loading displays
     */
    fun showLoading(show: Boolean) {
        Logger2.log("showLoading", show)
        if (show) {
            setLoadingDialog(true)
        } else {
            setLoadingDialog(false)
        }
        setLoading(show)
        // Scrolling is disabled exactly while loading is shown; any other layout manager is left
        // alone.
        val layoutManager = binding!!.rvList.layoutManager
        if (layoutManager is CenterLayoutManager) {
            layoutManager.setScrollEnabled(!show)
        }
    }

    private val panelAnimationCallbacks = object : AnimationCallbacks {
        override fun onAnimationBegin() {
            doodleViewModel.setAnimating(true)
        }

        override fun onAnimationFinished() {
            doodleViewModel.setAnimating(false)
        }
    }

    /**
     * Given to the exit animation. On begin it hides the controls and marks the parent as
     * animating; on finish it clears the parent's closeEvent and removes this fragment.
     */
    private val onDismiss = object : AnimationCallbacks {
        override fun onAnimationBegin() {
            controlState.setVisibility(false, false)
            doodleViewModel.setAnimating(true)
        }

        override fun onAnimationFinished() {
            // Skipped once detached, since parentFragmentManager throws for a fragment that is not
            // attached.
            if (isAdded) {
                doodleViewModel.closeEvent.value = null
                FragmentNavigator.removeFragment(parentFragmentManager, BottomToneFragment::class.java)
            }
        }
    }
}
