/*
 * Runs the bottom panel that adjusts hue, saturation and lightness for each color entry of the
 * edited image, including custom colors picked from the preview. initView builds three -100..100
 * seek bars, a horizontal color list, the toolbar and observers on HslAdjustViewModel. Picker
 * results arrive through hslItemListener: a live pick is parked in pendingColor and committed as a
 * CUSTOM HslItem after one quiet second, while a final pick recolors the indicator and the bars.
 * Slider moves go through applyHslChange into the view model's adjustHolder and may lead to
 * showPaywallIfNeeded. Back sets the saving flag, and onDestroyView rolls edits back unless
 * unregisterOnDestroy is true.
 */
package app.ui.edit

import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.animation2.PreviewMatrixAnimator
import app.billing2.SubscriptionManager
import app.edit.viewmodel.HslAdjustViewModel
import app.edit.viewmodel.InsertCustomHslItemJob
import app.edit.viewmodel.RestoreHslStateCoroutine
import app.editor.adapter.HslColorAdapter
import app.geom.IntSize
import app.hsl.model.HslItem
import app.image.FaceBoundsCalculator
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.UnlockStyle
import app.net.throttleClicks
import app.ui.view.dpToPixels
import kotlin.jvm.internal.Ref
import app.ui.view.setRoundedOutline
import app.viewmodel3.ImageEditingViewModel2
import app.widget.bubble.DisplayUtils
import app.edit2.FaceEngine
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomHslBinding
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import com.alnolix.midaza.widget.seekbar.BubbleSeekBar
import kotlinx.coroutines.launch
import app.event.Event
import app.hsl.model.ColorType
import layout.CropRegionTracker
import logging.Logger2
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import app.image.DisplayUtils as ScreenUtils
import touchmode.DrawMode
import sollelia.GLSolleLiaItem
import sollelia.MaskColorPickerCustom
import ui.decoration.LeftFadeDecoration
import ui.decoration.RightFadeDecoration
import ui.listener.ResultCallback

class HslFragment : ScaledRectFragment<FragmentBottomHslBinding>(), CropRegionTracker.RegionListener {

    /**
     * Picker color not yet turned into a custom item; set by hslItemListener and cleared by
     * resetPickerState and commitCustomColor.
     */
    var pendingColor : Int? = null
    /**
     * Set by selectHslItem; while it is non-null, commitCustomColor does nothing.
     */
    var selectedItem: HslItem? = null
    /**
     * When false, onDestroyView restores the custom item list from its backup and reapplies the
     * cached adjustment, so the session's edits are dropped.
     */
    var unregisterOnDestroy = false

    /** A color pick from the image is under way (the picker's bitmap is being prepared). */
    var isPicking = false

    /** Shows or hides the editor's processing overlay; posted to the UI thread. */
    fun setProcessing(processing: Boolean) {
        // runOnUiThread runs the runnable at once when called on the main thread and posts it
        // otherwise.
        hostActivity.runOnUiThread(ImageEditRunnable(hostActivity, processing))
    }

    /**
     * Shared with the host activity and its other fragments; hslViewModel below is scoped to this
     * fragment only.
     */
    val activityViewModel by activityViewModels<ImageEditingViewModel2>()
    val hslViewModel by viewModels<HslAdjustViewModel>()
    /**
     * Starts with an empty list; initView attaches it to colorList.
     */
    val colorAdapter = HslColorAdapter(listOf())

    /** Set while the page is open: back reaches the page's allowBack, not the editor's own handling. */
    var backPressDisabled = false

    /**
     * initView calls this with true, which sends back presses to allowBack.
     */
    fun disableBackPress(disabled: Boolean) {
        backPressDisabled = disabled
    }

    /** Shows the loading state while the page is busy closing. */
    fun setBusyState(busy: Boolean) = setLoading(busy)

    /**
     * Receives picker colors; the third argument selects a delayed commit (true) or an immediate
     * display update (false).
     */
    val hslItemListener = object : ResultCallback {
        override fun onResult(colorValue: Int, hslItem: HslItem?, z: Boolean) {
            // Ignores results while saving or when detached or being removed, so no view or view
            // model is touched after the page closes.
            if (hslViewModel.saving || !isAdded || isRemoving || isDetached) {
                return
            }
            // Clears all pending work on the handler, so only the newest pick can commit. Example:
            // picks at 0 ms and 600 ms cancel the first commit, and the second commits at 1600 ms.
            handler.removeCallbacksAndMessages(null)

            pendingColor = colorValue

            // A live pick only restarts the one-second timer that runs updateRunnable.
            if (z) {
                handler.postDelayed(
                    updateRunnable,
                    1000
                )
            } else {
                // A final pick shows its color in the indicator at once.
                binding.colorPickerIndicator?.setBackgroundColor(
                    colorValue
                )
                // Without an item only the indicator changes; the bars keep their values.
                if (hslItem == null) return
                // Posting onto the bars' views queues the three updates in this order, after any
                // pending layout pass.
                binding.seekBarHue?.post(UiRunnable(this@HslFragment, hslItem, 0))
                binding.seekBarSaturation?.post(SaturationPostRunnable(this@HslFragment, hslItem))
                binding.seekBarSaturation?.post(DeferredUpdateRunnable(0, this@HslFragment, hslItem))
            }
        }
    }

    /**
     * Runs commitCustomColor once the one-second wait ends without a newer pick.
     */
    val updateRunnable =
        Runnable { commitCustomColor() }

    /**
     * Read once, when the fragment is constructed.
     */
    val featureEnabled: Boolean? = ContainerHelper.isDefaultState()

    /**
     * Passes the preview rectangle and container size to the active custom mask color picker so
     * that its pick coordinates follow the preview. Calls are ignored while detached or when
     * another touch operation is active.
     */
    override fun onRegionChanged(
        previewRect: RectF,
        previewContainer: IntSize
    ) {
        if (!isAdded) return

        val operation = GLTouchManager.getInstance().touchCallback?.operation

        if (operation !is MaskColorPickerCustom) return

        // The editor manager's containerItem is looked up again on each call instead of being
        // kept.
        val context = AppApplication.mContext
        operation.onRegionUpdated(
            previewRect,
            previewContainer,
            CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem
        )
    }

    override fun createBinding(inflater: LayoutInflater): FragmentBottomHslBinding {
        // Inflated with no parent and not attached; the base class places the root view.
        return FragmentBottomHslBinding.inflate(
            inflater, null, false
        )
    }

    /**
     * Builds the preview transform for the open panel. The size is the container width by the
     * height that calcPreviewHeight derives from dp_143. The content rectangle is fitted to the
     * container item's aspect, and PreviewMatrixAnimator.computeTransform turns both into the
     * returned array.
     */
    override fun getEndColor(): FloatArray {
        val containerSize = FaceEngine.getInstance().containerSize
        val context = AppApplication.mContext
        val contentRatio = CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem.aspect
        val iconHeight = FaceEngine.getInstance().calcPreviewHeight(
            hostActivity.resources.getDimension(R.dimen.dp_143),
            true
        )

        val previewSize = IntSize(containerSize.width, iconHeight)

        val layoutBounds = FaceBoundsCalculator.computeContentRect(previewSize, contentRatio)
        val containerContext = AppApplication.mContext
        return PreviewMatrixAnimator.computeTransform(
            previewSize.width, previewSize.height,
            layoutBounds, CheckUtils.requireEditorManager(
                containerContext, "mContext", containerContext, "getInstance(...)").containerItem
        )
    }

    /**
     * Start and bottom dimensions both use dp_224.
     */
    override fun getStartDimen() = R.dimen.dp_224

    override fun getBottomDimen() = R.dimen.dp_224

    override fun initView(savedInstanceState: Bundle?) {
        // Views, listeners, observers and collectors are set up on every view creation; the stored
        // HSL state is restored only on a fresh start.
        binding.colorPickerIndicator.setRoundedOutline(
            dpToPixels(13f).toFloat()
        )

        // This background marks "no pending color"; resetPickerState and commitCustomColor set it
        // back after each pick.
        binding.colorPickerIndicator.setBackgroundResource(
            R.color.color_picker_bg
        )

        suppressPreview = true

        // Picker button clicks pass through throttleClicks with a 500 window before reaching
        // ClickHandler2.
        throttleClicks(
            500,
            binding.btnColorPicker
        ).subscribe(DelegatingConsumer(ClickHandler2(this, 1)))

        // One listener serves all three bars; applyHslChange tells them apart by comparing against
        // the binding's bar fields.
        val seekBarListener = BubbleSeekBarListener(this)

        // The hue bar is set to integer values from -100 to 100, starting at the neutral 0; the
        // saturation and lightness bars below use the same settings.
        binding.seekBarHue?.run {
            getConfigBuilder().run {
                setStyle(
                    0
                )
                thumbColor(
                    -1
                )
                bubbleTextColor(
                    -1
                )
                sectionTextColor(
                    -16777216
                )
                size(
                    DisplayUtils.dpToPx(12),
                    DisplayUtils.dpToPx(20)
                )
                setFloatType(
                    false
                )
                drawThumb = true
                trackColor(
                    2
                )
                trackHeight(
                    5
                )
                thumbRadius(
                    10
                )
                // These limits bound the values that applyHslChange later copies into the item's
                // progress array.
                max(
                    100f
                )
                min(
                    -100f
                )
                progress(
                    0f
                )
                build()
            }
            setOnProgressChangedListener(seekBarListener)
        }

        binding.seekBarSaturation?.run {
            getConfigBuilder().run {
                setStyle(0)
                thumbColor(-1)
                bubbleTextColor(-1)
                sectionTextColor(-16777216)
                size(DisplayUtils.dpToPx(12), DisplayUtils.dpToPx(20))
                setFloatType(false)
                drawThumb = true
                trackColor(2)
                trackHeight(5)
                thumbRadius(10)
                max(100f)
                min(-100f)
                progress(0f)
                build()
            }
            setOnProgressChangedListener(seekBarListener)
        }

        binding.seekBarLightness?.run {
            getConfigBuilder().run {
                setStyle(
                    0
                )
                thumbColor(
                    -1
                )
                bubbleTextColor(
                    -1
                )
                sectionTextColor(
                    -16777216
                )
                size(
                    DisplayUtils.dpToPx(12),
                    DisplayUtils.dpToPx(20)
                )
                setFloatType(
                    false
                )
                drawThumb = true
                trackColor(
                    2
                )
                trackHeight(
                    5
                )
                thumbRadius(
                    10
                )
                max(
                    100f
                )
                min(
                    -100f
                )
                progress(
                    0f
                )
                build()
            }
            setOnProgressChangedListener(seekBarListener)
        }

        // One paint is shared by the fade decorations and the item decoration
        val paint = Paint()

        // Mutable int box passed to the decoration so that the value can change between draws.
        val item = Ref.IntRef()

        // The decoration gets a DST_IN mode, which keeps already drawn pixels only as far as the
        // newly drawn source is opaque, together with 14dp left and right fades and 8dp and 0dp
        // spacing values.
        XfermodeItemDecoration2(
            item, paint, PorterDuffXfermode(PorterDuff.Mode.DST_IN),
            this@HslFragment,
            LeftFadeDecoration(
                dpToPixels(14f).toFloat(),
                paint
            ),
            RightFadeDecoration(
                dpToPixels(14f).toFloat(),
                paint
            ),
            dpToPixels(8f),
            dpToPixels(0f),
        ).also {

            // Item clicks are debounced with a 300 ms window before ItemClickListener5 handles
            // them.
            colorAdapter.setOnItemClickListener(DebouncedClickListener(
                300L,
                ItemClickListener5(this)
            ))

            binding.colorList?.run {
                // Horizontal and not reversed; the adapter and the shared decoration are attached
                // to the list right after this.
                layoutManager = CenterLayoutManager(
                    appContext,
                    RecyclerView.HORIZONTAL, false
                )
                adapter = colorAdapter
                addItemDecoration(it)
                // Clears any view animation set on the list.
                animation = null
            }
        }

        // The guide area is disabled and its icon hidden, so the toolbar shows only the title.
        binding.layoutBottomToolbar.bottomGuideContainer.isEnabled =
            false

        binding.layoutBottomToolbar.ivGuideIcon.visibility = View.GONE

        // The title is fitted to half the screen width.
        setAutoSizeText(
            binding.layoutBottomToolbar.tvGuideName,
            ScreenUtils.getScreenWidth(context) / 2f,
            getString(R.string.adjust_hsl)
        )

        binding.layoutBottomToolbar.ivBtnCancel.setOnClickListener(
            ThrottledEnableClickListener(this)
        )
        binding.layoutBottomToolbar.ivBtnApply.setOnClickListener(
            ApplyClickListener(this)
        )

        // Observers are tied to viewLifecycleOwner, so they stop in onDestroyView and are
        // registered once more on each new view.
        hslViewModel.previewBitmap.observe(
            viewLifecycleOwner, Observer {
                RalriZaResultHandler(this, 1)(it)
            }
        )

        // Drives the same loading state that setBusyState uses.
        hslViewModel.showDialog.observe(
            viewLifecycleOwner, Observer {
                setLoading(it)
            }
        )

        hslViewModel.finished.observe(
            viewLifecycleOwner,
            Observer { BodyHslActionCallback(this, 2)(it) }
        )

        // Runs in the fragment's lifecycleScope, so it is cancelled only when the fragment itself
        // is destroyed, not when its view is.
        lifecycleScope.launch {
            HslDataSubscribeFlow(this@HslFragment).run()
        }

        showPanel()

        postVisibility(
            binding.contentContainer, true
        )

        rightCallback?.invoke()

        // From here on, back presses are routed to allowBack.
        disableBackPress(true)

        // On recreation the view model already holds its state, so the restore and the
        // feature-shown notice run only on a fresh start.
        if (savedInstanceState == null) {
            val viewModel = hslViewModel
            viewModel.viewModelScope.launch {
                RestoreHslStateCoroutine(viewModel).invokeSuspend()
            }

            activityViewModel.onEditFeatureShown()
        }

        // This listener is removed in onDestroyView.
        CropRegionTracker.getInstance().addListener(this)

    }

    /**
     * The first press resets the picker, marks the view model as saving and asks it to refresh.
     * Later presses change nothing. Both return true. While saving is set, hslItemListener and
     * showPaywallIfNeeded do nothing.
     */
    override fun allowBack(): Boolean {
        if (hslViewModel.saving) return true
        // Cancels any delayed commit first, so a pending pick cannot insert an item during saving.
        resetPickerState()
        hslViewModel.saving = true
        hslViewModel.requestRefresh()
        return true
    }

    var suppressPreview = false

    /** Redraws the preview ([full]: also the viewport). */
    fun refreshPreview(full: Boolean) = app.editor.EventLogger.requestRender(full, null)

    /**
     * Drops the pending pick without committing it: it cancels the delayed commit, restores the
     * indicator, releases the picker and clears pendingColor.
     */
    fun resetPickerState() {
        handler.removeCallbacksAndMessages(null)

        binding.colorPickerIndicator.setBackgroundResource(
            R.color.color_picker_bg
        )

        restorePreview()

        pendingColor = null
    }

    /**
     * Acts only when no preset item is selected and a pick is pending. It inserts a CUSTOM item
     * through InsertCustomHslItemJob in the view model scope, so the insert is not tied to the
     * view, and then resets the picker as resetPickerState does.
     */
    fun commitCustomColor() {
        if (selectedItem == null && pendingColor != null) {
            handler.removeCallbacksAndMessages(null)
            val viewModel = hslViewModel
            val customItem = HslItem(
                ColorType.CUSTOM,
                pendingColor!!
            )
            viewModel.viewModelScope.launch {
                InsertCustomHslItemJob(viewModel, customItem).run()
            }
            binding.colorPickerIndicator.setBackgroundResource(
                R.color.color_picker_bg
            )
            restorePreview()
            pendingColor = null
        }
    }

    /**
     * Changed adjustments from a user without pro send an unlock request to the activity. With no
     * changes, any shown layer is hidden. A pro user with changes gets neither.
     */
    fun showPaywallIfNeeded() {
        if (hslViewModel.saving || !isAdded || isRemoving || isDetached) {
            return
        }

        if (hslViewModel.adjustHolder.hasAdjustChanged()) {
            val context = context
            val subscriptionManager = SubscriptionManager.getInstance(context)

            if (!subscriptionManager.isPro()) {
                activityViewModel.setMenuItem(
                    RequestUnLockInfo(
                        2, "", "", "", 14,
                        "", UnlockStyle()
                    )
                )
            }
        } else {
            if (activityViewModel.hasLayer()) {
                activityViewModel.hideLayerAnimated()
            }
        }
    }

    /**
     * Null is ignored. Otherwise the item is logged and stored, and three bar updates are posted;
     * the third uses LightnessSeekBarRunnable, where hslItemListener uses DeferredUpdateRunnable.
     */
    fun selectHslItem(hslItem: HslItem?) {
        hslItem?.let {
            Logger2.log("HslFragment", "performHslItemClick: " + it.type)

            selectedItem = it

            binding.seekBarHue?.post(UiRunnable(this, it, 0))

            binding.seekBarSaturation?.post(SaturationPostRunnable(
                this, it
            ))

            binding.seekBarSaturation?.post(LightnessSeekBarRunnable(this, it))
        }
    }

    /**
     * The picker's listener is cleared before onRelease, so release callbacks no longer reach this
     * fragment. The touch mode then returns to None.
     */
    fun restorePreview() {
        suppressPreview = true
        val callback = GLTouchManager.getInstance().touchCallback
        val op = callback?.operation
        if (op is MaskColorPickerCustom) {
            op.listener = null
            op.onRelease()
        }
        GLTouchManager.getInstance().setMode(DrawMode.None)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (!unregisterOnDestroy) {
            // Drop unsaved edits by restoring the saved item list
            hslViewModel.repository.run {
                // Order matters: the backup is copied back and then emptied, so a second rollback
                // would leave the custom list empty.
                customItems.clear()
                customItems.addAll(customItemsBackup)
                customItemsBackup.clear()
            }
            // Reapplies the cached adjustment, undoing the slider changes made in this session.
            hslViewModel.adjustHolder.applyCachedAdjust()
        }
        // Removes the listener added in initView.
        CropRegionTracker.getInstance().removeListener(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Event<*>) {
        throw NullPointerException()
    }

    /**
     * Touch data is enabled while the fragment is resumed and disabled again in onStop, so it
     * ignores touches while the page is not visible.
     */
    override fun onResume() {
        super.onResume()
        val touchData = GLTouchManager.getInstance().getTouchData()
        if (touchData is GLSolleLiaItem) {
            touchData.enabled = true
        }
    }

    override fun onStop() {
        super.onStop()
        val touchData = GLTouchManager.getInstance().getTouchData()
        if (touchData is GLSolleLiaItem) {
            touchData.enabled = false
        }
    }

    companion object {

        /**
         * Acts only for exactly three colors. Any other size, or null, leaves the bar as it was,
         * progress included. Example: two colors mean no change. The middle color is used for the
         * bubble text.
         */
        fun setBarColors(bar: BubbleSeekBar, leftValue: Float, colors: IntArray?) {
            if (colors != null && colors.size == 3) {
                    bar.getConfigBuilder().run {
                    progressArray(
                        intArrayOf(
                            colors[0], colors[1], colors[2]
                        )
                    )
                    bubbleTextColor(
                        colors[1]
                    )
                    progress(
                        leftValue
                    )

                    build()
                }
            }
        }

        /**
         * Does nothing for a null item or for changes not made by the user. The moved bar picks
         * the progress slot: hue 0, saturation 1, lightness 2. Example: saturation at 40 sets
         * progress[1] to 40, and the item's hsl, adjusted hsl, progress, weights, type and time
         * then go to adjustHolder.
         */
        fun applyHslChange(
            fragment: HslFragment,
            hslItem: HslItem?,
            bar: BubbleSeekBar,
            progress: Float,
            fromUser: Boolean,
            checkPaywall: Boolean
        ) {
            val item = hslItem ?: return
            val progressArray = item.progress
            if (fromUser) {
                // Bars are matched by comparing the given bar with the binding's fields; a bar
                // that matches none leaves the array unchanged but still updates the holder.
                when (bar) {
                    fragment.binding.seekBarHue -> {
                        progressArray[0] = progress
                    }

                    fragment.binding.seekBarSaturation -> {
                        progressArray[1] = progress
                    }

                    fragment.binding.seekBarLightness -> {
                        progressArray[2] = progress
                    }
                }

                val vm = fragment.hslViewModel
                if (item.type == ColorType.CUSTOM) {
                    vm.adjustHolder.updateHslProperty(
                        item.hsl,
                        item.calculateAdjustedHsl(),
                        item.progress,
                        item.hueWeightA,
                        item.hueWeightB,
                        item.type,
                        item.createdAt
                    )
                } else {
                    vm.adjustHolder.updateHslProperty(
                        item.hsl,
                        item.calculateAdjustedHsl(),
                        item.progress,
                        item.hueWeightA,
                        item.hueWeightB,
                        item.type,
                        item.createdAt
                    )
                }

                // The paywall check runs only when the caller asks for it.
                if (checkPaywall) {
                    fragment.showPaywallIfNeeded()
                }
                return
            }
        }
    }
}
