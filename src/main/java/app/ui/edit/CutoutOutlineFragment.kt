/*
 * Runs the bottom panel for outlining a cutout: an outline-style list, a colour-swatch list, a
 * colour-picker button, a "latest colour" slot and a shared seek bar all feed
 * CutoutOutlineViewModel, whose effectController draws the preview. initView wires observers,
 * adapters, click listeners and the crop-region listener on every view creation, and onDestroyView
 * undoes that wiring, restoring the canvas touch flags and clearing the gesture operation. The
 * picker is a MaskColorPicker installed as the GLTouchManager operation; getPickedColor reads its
 * colour and tears it down, so it is called before any step that ends picking. Colour changes
 * arrive from the picker listener, swatch clicks, the latest slot and EventBus events, while the
 * seek bar drives frame opacity. Panel slide-in and slide-out go through the companion animation
 * helper and the two callbacks, which toggle the shared transitioning flag and remove the
 * fragment.
 */
package app.ui.edit

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomCutoutOutlineBinding
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.widget.CapturingDialogView
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.ShapeTouchHandler
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar
import com.google.android.play.core.integrity.CanvasTouchFlags
import midaza.bodyeditor.faceapp.R
import app.editor.adapter.CutoutOutlineAdapter
import app.editor.adapter.ColorSwatchAdapter
import app.history.graphics.HistoryController
import app.history.ProxyHistoryManager
import app.image.request.SelectionState
import app.ui.view.DimensionUtils
import app.ui.view.ViewVisibilityUtils
import app.widget.bubble.DisplayUtils
import app.background.ColorCacheHolder
import app.edit.viewmodel.CutoutOutlineViewModel
import app.edit.viewmodel.MainEditViewModel
import app.events.EventBus
import app.events.model.ColorSelectedEvent
import app.events.model.ParamChangedEvent
import app.billing2.SubscriptionManager
import app.geom.IntSize
import app.image.FaceBoundsCalculator
import app.animation2.AnimationCallbacks
import app.animation2.PreviewMatrixAnimator
import app.editor2.EditorManager
import app.edit2.FaceEngine
import app.curve.BottomItemData
import app.seekbar.SeekBarStyle
import app.belleria.EditBottomState.belleRiaTransaction
import app.render3.FrameRenderer
import app.render.RenderSettings
import app.executor.DeferredTaskQueue
import app.container.ContainerMatrixState
import app.navigation.FragmentNavigator
import app.compare.CompareMode
import touchmode.DrawMode
import touchmode.GestureMode
import touchmode.TouchMode
import sollelia.MaskColorPicker
import ui.decoration.LeftFadeDecoration
import ui.decoration.RightFadeDecoration
import layout.CropRegionTracker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.jvm.internal.Ref

class CutoutOutlineFragment : BaseEditFragment<FragmentBottomCutoutOutlineBinding>(), CropRegionTracker.RegionListener {

    companion object {

        /**
         * Builds the preview size from the engine's preview width and the height it returns for
         * the arguments 143 and false. It then fits a rect to the container item's aspect and
         * returns the transform PreviewMatrixAnimator computes from that size, rect and container
         * item.
         */
        @JvmStatic
        fun getCutoutSize(): FloatArray {
            val previewSize = IntSize(FaceEngine.getInstance().previewSize.width, FaceEngine.getInstance().getPreviewHeight(143, false))

            val previewRect = FaceBoundsCalculator.calculate(previewSize, EditorManager.getInstance(AppApplication.mContext).containerItem.aspect)

            return PreviewMatrixAnimator.computeTransform(previewSize.width, previewSize.height, previewRect, EditorManager.getInstance(AppApplication.mContext).containerItem)
        }

        /**
         * Animates translationY from 0 to distance over 300 ms with ease-in-out. Because the start
         * is fixed at 0, a view already offset jumps back before moving. action is attached
         * through ForwardingAnimatorListener, and target gets a FadeAlphaUpdateListener that runs
         * on every frame.
         */
        @JvmStatic
        fun animateTranslationY(target: ConstraintLayout, distance: Float, action: AnimationCallbacks) {
            val approachAnimator =
                ObjectAnimator.ofFloat(target, View.TRANSLATION_Y, 0f, distance)
            approachAnimator.duration = 300
            approachAnimator.interpolator = AccelerateDecelerateInterpolator()
            approachAnimator.addListener(ForwardingAnimatorListener(action))
            approachAnimator.addUpdateListener(FadeAlphaUpdateListener(target))
            approachAnimator.start()
        }
    }

    /**
     * Starts with no swatch selected (-1). showLatestColor resets it to -1 whenever a picked
     * colour takes over the latest slot.
     */
    val colorAdapter = ColorSwatchAdapter(0).apply { selectedPosition = -1 }

    val editViewModel: CutoutOutlineViewModel by viewModels()

    val sharedViewModel: MainEditViewModel by viewModels(ownerProducer = { requireParentFragment() })

    val cutoutOutlineAdapter = CutoutOutlineAdapter()

    /**
     * Shared history instance. initView replaces its controller on every view creation.
     */
    val historyManager = ProxyHistoryManager.instanceProvider.getInstance()

    /**
     * restoreLatestColor reads either a swatch index (selectedIndex) or a raw colour (pendingId)
     * from this object.
     */
    private val lastColorState = SelectionState()

    /** Set while the colour picker's capture is pending; CutoutBitmapCallback clears it. */
    var isLoading = false

    /**
     * Ignores updates while the shared model is loading or the fragment is not attached. Every
     * update clears all pending handler work, so when several user changes come within 1 s, only
     * the last one reaches the latest slot. A non-user change only cancels and schedules nothing.
     */
    val colorChangedListener = object : MaskColorPicker.ColorListener {
        override fun onColorChanged(color: Int, fromUser: Boolean) {
            if (sharedViewModel.loading || !isAdded || isRemoving || isDetached) return

            binding.colorPickerIndicator.setBackgroundColor(color)
            editViewModel.setOutlineColor(color)

            handler.removeCallbacksAndMessages(null)
            if (fromUser) {
                handler.postDelayed({ showLatestColor(color) }, 1000)
            }
        }
    }

    private val subscriptionManager: Boolean = ContainerHelper.isDefaultState()

    /**
     * Clears the shared transitioning flag once the show animation ends.
     */
    val showAnimationCallback = object : AnimationCallbacks {
        override fun onAnimationBegin() {}

        override fun onAnimationFinished() {
            sharedViewModel.setTransitioning(false)
        }
    }

    /**
     * Sets transitioning when the hide animation begins. When it ends, the fragment is removed
     * only if it is still added, because it may have been detached while the animation ran.
     */
    val hideAnimationCallback = object : AnimationCallbacks {
        override fun onAnimationBegin() {
            sharedViewModel.setTransitioning(true)
        }

        override fun onAnimationFinished() {
            if (isAdded) {
                FragmentNavigator.removeFragmentByManager(parentFragmentManager, CutoutOutlineFragment::class.java)
            }
        }
    }

    /**
     * Region changes matter only to an active MaskColorPicker. Any other touch operation, or none
     * at all, leaves the new rect unused.
     */
    override fun onRegionChanged(previewRect: RectF, previewContainer: IntSize) {
        val maskPicker = GLTouchManager.getInstance().touchCallback?.getOperation()
        if (maskPicker is MaskColorPicker) {
            maskPicker.onRegionUpdated(previewRect, previewContainer, EditorManager.getInstance(AppApplication.mContext).containerItem)
        }
    }

    /**
     * Moves the selection from the swatch list to the latest slot: it clears the swatch selection,
     * shows the slot with the colour, marks the slot selected, and resets the indicator to its
     * fixed placeholder colour.
     */
    fun showLatestColor(color: Int) {
        colorAdapter.selectPosition(-1)
        binding.colorLatestLayout.setVisibility(View.VISIBLE)
        binding.latestColor.setColor(color)
        binding.latestColor.isSelected = true
        binding.colorPickerIndicator.setBackgroundColor(Color.parseColor("#4DFFFFFF"))
    }

    override fun createBinding(inflater: LayoutInflater) = FragmentBottomCutoutOutlineBinding.inflate(inflater, null, false)

    override fun getOtherProvider() = historyManager

    override fun getPanelHeightRes() = R.dimen.dp_210

    /**
     * Passes visibility to the renderer's onTouchOriginal. This is skipped while the edit model is
     * loading, so a save in progress is not redrawn.
     */
    override fun onVisibilityChanged(isVisible: Boolean) {
        if (editViewModel.loading) return

        editViewModel.effectController.onTouchOriginal(isVisible)
    }

    /**
     * Turns focus and transform back on for the canvas, clears the doodle gesture and the pending
     * transaction operations, and unregisters the region listener. All of this runs before
     * super.onDestroyView, while the binding is still readable, so no later callback reaches this
     * fragment.
     */
    override fun onDestroyView() {
        getImageEditingViewModel().hideLayer()
        CanvasTouchFlags.focusEnabled = true
        CanvasTouchFlags.transformEnabled = true
        requireActivity().findViewById<ViewGroup>(R.id.business_fragment_container).removeView(null)
        sharedViewModel.postVisibility(false, false)
        GLTouchManager.getInstance().applyDoodleOperation(GestureMode.None, ShapeTouchHandler.ShapeParams())
        belleRiaTransaction.clearOperations()
        CropRegionTracker.getInstance().removeListener(this)

        logging.Logger2.log("showLoading", false)

        postEditState(false)
        showLoading(false)
        // Turns scrolling back on for the outline list, in case it was turned off while the panel
        // was open.
        val layoutManager: Any? = binding.cutoutOutlineList.getLayoutManager()
        if (layoutManager is CenterLayoutManager) {
            layoutManager.setScrollEnabled(true)
        }
        showProgress(false, null)
        super.onDestroyView()
    }

    /**
     * Rebinds every outline item. For a pro subscription, the image-editing layer is also hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    fun onEvent(event: ParamChangedEvent) {
        cutoutOutlineAdapter.notifyDataSetChanged()
        if (SubscriptionManager.getInstance(context).isPro) {
            getImageEditingViewModel().hideLayer()
        }
    }

    /**
     * Returns the renderer only while the fragment is added, so a detached panel supplies no
     * overlay.
     */
    override fun getOverlayProvider(): FrameRenderer? {
        return if (isAdded) {
            editViewModel.effectController
        } else {
            null
        }
    }

    /**
     * Installs a fresh HistoryController, ends the session and then activates the controller, in
     * that order, each time the view is created.
     */
    override fun initView(savedInstanceState: Bundle?) {
        historyManager.controller = HistoryController()
        historyManager.endSession()
        historyManager.controller?.active = true

        // Observers, lists and listeners are set up on every view creation. When recreated from
        // saved state, the resets and the entry step do not run and CutoutEditFragment is removed.
        if (savedInstanceState == null) {
            ContainerMatrixState.resetFocusPoint()
            sharedViewModel.postVisibility(false, false)
        }
        run {
            sharedViewModel.editState.loadingState.observe(viewLifecycleOwner) { showLoading(it) }
            sharedViewModel.saveError.observe(viewLifecycleOwner) { handleError(it) }
            editViewModel.saveError.observe(viewLifecycleOwner) { handleError(it) }
            editViewModel.loadingState.observe(viewLifecycleOwner) { showLoading(it) }
            editViewModel.saveState.observe(viewLifecycleOwner) { sharedViewModel.updatePreview(it) }
            binding.run {
                ViewVisibilityUtils.setRoundedOutline(colorPickerIndicator, DimensionUtils.dpToPx(15f))
                colorPickerIndicator.setBackgroundResource(R.color.color_picker_bg)

                // True when the container's transform differs from the reference [0, 0, 1] from
                // computeBounds in any value or in length. For example, a transform of [0, 0, 1]
                // gives false, and [0.1, 0, 1.2] gives true.
                val boundsChanged = EditorManager.getInstance(AppApplication.mContext).containerItem.transformValues.contentEquals(computeBounds()).not()
                sharedViewModel.postSelection(
                    resources.getDimension(R.dimen.dp_143).toInt(), resources.getDimension(R.dimen.dp_143).toInt(),
                    boundsChanged, computeBounds()
                )
                sharedViewModel.postTitleContent(getString(R.string.outline))

                // Tapping the palette switches the menu to compare plus seek bar.
                colorPalette.setOnClickListener { getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndSeekBar) }
                btnColorPicker.setOnClickListener { onApplyClicked() }
                colorLatestLayout.setOnClickListener { restoreLatestColor() }
            }

            CropRegionTracker.getInstance().addListener(this@CutoutOutlineFragment)
            val outlineAdapter = cutoutOutlineAdapter
            outlineAdapter.animationEnable = false
            outlineAdapter.isAnimationFirstOnly = false
            // Clicks within 500 ms of the previous one are debounced before
            // CutoutOutlineClickListener sees them.
            outlineAdapter.setOnItemClickListener(DebouncedClickListener(500L, CutoutOutlineClickListener(this, outlineAdapter)))
            val list = binding.cutoutOutlineList
            list.setLayoutManager(CenterLayoutManager(requireContext(), 0, false))
            // Without an item animator, selection changes redraw in place with no change
            // animation.
            list.setItemAnimator(null as RecyclerView.ItemAnimator?)
            list.setAdapter(outlineAdapter)

            // Fades the horizontal edges of the color list
            val paint = Paint()
            val fadeWidth = DimensionUtils.dpToPx(14f)
            val startPadding = DimensionUtils.dpToPxInt(0f)
            val endPadding = DimensionUtils.dpToPxInt(0f)
            val leftFade = LeftFadeDecoration(fadeWidth, paint)
            val rightFade = RightFadeDecoration(fadeWidth, paint)
            val xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            val layerId = Ref.IntRef()
            val decoration = EdgeFadeItemDecoration(layerId, paint, xfermode, this, leftFade, rightFade, startPadding, endPadding)

            val swatchAdapter = colorAdapter
            swatchAdapter.animationEnable = false
            swatchAdapter.isAnimationFirstOnly = false
            // Swatch clicks use the same 500 ms debounce as the outline list.
            swatchAdapter.setOnItemClickListener(DebouncedClickListener(500L, ColorItemClickListener(this, swatchAdapter)))
            val list2 = binding.list
            list2.setLayoutManager(CenterLayoutManager(requireContext(), 0, false))
            if (list2.getLayoutManager() is CenterLayoutManager) {
                val layoutManager = list2.getLayoutManager() as CenterLayoutManager
                // Sets a custom scroll speed of 5 for the swatch list.
                layoutManager.setScrollSpeed(5.0f)
            }
            list2.setItemAnimator(null as RecyclerView.ItemAnimator?)
            list2.setAdapter(swatchAdapter)
            list2.addItemDecoration(decoration)

            // Once both lists are ready, the menu switches to compare-only and the editing layer
            // is shown.
            getImageEditingViewModel().requestMenuEvent(CompareMode.JustCompare)
            getImageEditingViewModel().showLayer()
        }
        // The entry runnable is posted 20 ms later on the container, and only on a fresh start. A
        // restore removes DetachFragment instead.
        if (savedInstanceState == null) {
            binding.outlineContainer.postDelayed(OutlineEnterRunnable(this), 20L)
        } else {
            FragmentNavigator.removeFragment(requireActivity(), DetachFragment::class.java)
        }
    }

    /**
     * The fixed reference transform that initView compares against the container and sends with
     * postSelection.
     */
    override fun computeBounds(): FloatArray {
        return floatArrayOf(0.0f, 0.0f, 1.0f)
    }

    /**
     * Two paths exist. With a swatch index of 0 or more, the swatch is reselected and its hex
     * string is applied, and an index past the end is silently ignored by getOrNull. With a
     * negative index, pendingId is applied as a raw colour in the latest slot. Both paths then
     * reset the indicator and end any active picking, and the picked result is dropped.
     */
    fun restoreLatestColor() {
        if (lastColorState.selectedIndex >= 0) {
            colorAdapter.items.getOrNull(lastColorState.selectedIndex)?.let {
                binding.latestColor.isSelected = false
                colorAdapter.selectPosition(lastColorState.selectedIndex)
                editViewModel.setOutlineColor(Color.parseColor(it))
            }
        } else {
            lastColorState.pendingId?.toInt()?.let {
                binding.colorLatestLayout.setVisibility(View.VISIBLE)
                binding.latestColor.setColor(it)
                binding.latestColor.isSelected = true
                editViewModel.setOutlineColor(it)
            }
        }
        binding.colorPickerIndicator.setBackgroundColor(Color.parseColor("#4DFFFFFF"))
        getPickedColor()
    }

    /**
     * Style NONE makes the shared seek bar transparent and hides it. Any other style shows it at
     * full alpha and switches the menu to compare plus seek bar.
     */
    fun setupSeekBar(ds: BottomItemData.Item) {
        val style = ds.seekBarStyle
        val seekBar = belleRiaTransaction.getSeekBar()
        if (style == SeekBarStyle.NONE) {
            seekBar.setAlpha(0.0f)
            ViewVisibilityUtils.hide(seekBar)
        } else {
            seekBar.setAlpha(1.0f)
            getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndSeekBar)
            ViewVisibilityUtils.show(seekBar)
        }

        val configBuilder = seekBar.configBuilder
        configBuilder.secondTrackColor(ColorCacheHolder.getInstance().dominantColor)
        // The value -1 is the colour int for opaque white, and it is used for both the value text
        // and the thumb fill.
        configBuilder.valueTextColor = -1
        configBuilder.thumbFillColor = -1
        configBuilder.sectionLabelColor = Color.BLACK
        configBuilder.sectionTextSize = DisplayUtils.dpToPx(12)
        configBuilder.vibrateEnabled = false
        configBuilder.textSize = style.textSize
        configBuilder.showSectionText = true
        configBuilder.trackSize = 5
        configBuilder.thumbRadius(10)
        // The range comes from the style's startX and endX, and the start value comes from the
        // item's thumbX. build() applies all the settings above.
        configBuilder.rangeMin = style.startX
        configBuilder.rangeMax = style.endX
        configBuilder.progressValue = ds.thumbX
        configBuilder.build()

        // Each progress change first ends any active picking. When the user dragged, the picked
        // colour moves into the latest slot. With no first layer nothing more happens; otherwise
        // the progress becomes the frame opacity (for example, 60 sets opacity to 60) and the
        // model is marked busy.
        belleRiaTransaction.getSeekBar().setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(
                bubbleSeekBar: BubbleSeekBar?,
                progress: Int,
                progressFloat: Float,
                fromUser: Boolean
            ) {
                getPickedColor()?.let {
                    if (fromUser) {
                        showLatestColor(it)
                    }
                }

                val viewModel = editViewModel
                if (EditorManager.getInstance(AppApplication.mContext).containerItem.firstLayer == null) return
                viewModel.getCutoutProperty().frame.opacity = progress
                viewModel.setBusy(true)
            }
            override fun onTouchChanged(fromUser: Boolean) {}
            override fun onStartTracking(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {}
            override fun onStopTracking(bubbleSeekBar: BubbleSeekBar?, progress: Int, progressFloat: Float) {}
        })
    }

    /**
     * Returns null when there is no view, or when the active operation is not a MaskColorPicker,
     * and in that second case it also resets the indicator. Otherwise it reads the colour, then
     * detaches the listener before onRelease so the release sends nothing back to
     * colorChangedListener. Finally it sets both the touch operation and the draw mode to None.
     */
    fun getPickedColor(): Int? {
        if (view == null) return null
        val maskPicker = GLTouchManager.getInstance().touchCallback?.getOperation() as? MaskColorPicker ?: let {
            binding.colorPickerIndicator.setBackgroundColor(Color.parseColor("#4DFFFFFF"))
            return null
        }

        val color = maskPicker.currentColor

        maskPicker.listener = null
        maskPicker.onRelease()

        GLTouchManager.getInstance().apply { dispatchOperation(TouchMode.None) }.setMode(DrawMode.None)

        return color
    }

    /** A failed save ends the loading state, so the page takes input again. */
    fun handleError(failed: Boolean) {
        if (!failed) return
        editViewModel.loading = false
        showLoading(false)
    }

    /**
     * True only when the activity has the capturing view and that view is showing.
     */
    fun isCapturing(): Boolean {
        val capturingView = requireActivity().findViewById<CapturingDialogView?>(R.id.layout_capturing)
        return capturingView != null && capturingView.isShowing()
    }

    /**
     * Does nothing while capturing or loading. Otherwise it ends picking and clears pending
     * operations, marks the model loading, sets render mode 0 and requests a render. startTask
     * then runs through DeferredTaskQueue, either now or later. Afterwards the shared panel is
     * hidden, the menu switches to undo/redo and the focus point is reset.
     */
    fun onApplyClicked() {
        if (isCapturing() || isLoadingShowing()) return

        getPickedColor()
        belleRiaTransaction.clearOperations()

        editViewModel.loading = true
        val viewModel = editViewModel
        val renderer = viewModel.effectController
        RenderSettings.setMode(0)
        renderer.requestRender()
        DeferredTaskQueue.getInstance().runOrQueue { viewModel.startTask() }
        viewModel.setBusy(true)

        sharedViewModel.postVisibility(false, false)
        getImageEditingViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo)
        ContainerMatrixState.resetFocusPoint()
    }

    /**
     * When restoreLast is set, event.color is not applied and the saved slot or swatch is restored
     * instead. The latest slot shows event.color only when showLatest is set and the shared model
     * is not loading, and that also happens after a restore.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ColorSelectedEvent) {
        val color = event.color
        if (event.restoreLast) {
            restoreLatestColor()
        } else {
            editViewModel.setOutlineColor(color)
        }
        if (event.showLatest && !sharedViewModel.loading) {
            showLatestColor(color)
        }
    }
}
