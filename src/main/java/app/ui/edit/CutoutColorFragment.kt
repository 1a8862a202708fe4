/*
 * Runs the solid-color page of the cutout background editor: a horizontal color strip, a
 * latest-color swatch, a palette button and an on-canvas color picker. Picks from the list, the
 * picker callback and SelectionEvents all reach the parent-scoped CutoutBackgroundViewModel
 * through applyColorIndex. While the GL touch operation is a MaskColorPicker, the fragment
 * forwards crop-region changes and mask matrices to it. getSelectedColor reads the picker's color
 * and returns touch to no mode. restoreColorState reapplies saved SelectionState, trying a list
 * index first, then a background image, then a pending color.
 */
package app.ui.edit

import app.editor.adapter.ColorPickerAdapter
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.billing2.SubscriptionManager
import clickaction.ColorItemClickAction
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentCutoutColorListLayoutBinding
import com.alnolix.midaza.utils.normal.ContainerHelper
import com.alnolix.midaza.utils.normal.DebouncedClickListener
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import ui.decoration.LeftFadeDecoration
import ui.decoration.RightFadeDecoration
import app.events.model.SelectionEvent
import app.geom.IntSize
import kotlin.jvm.internal.Ref
import layout.CropRegionTracker
import app.loader.CutoutBackgroundCache
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import midaza.bodyeditor.faceapp.R
import app.curve.BottomItemData
import app.net.throttleClicks
import app.image.request.SelectionState
import touchmode.DrawMode
import touchmode.TouchMode
import sollelia.MaskColorPicker
import app.ui.view.DimensionUtils
import app.ui.view.ViewVisibilityUtils
import app.makeup.state.RequestUnLockInfo
import app.edit.viewmodel.CutoutBackgroundViewModel

class CutoutColorFragment : BaseEditFragment<FragmentCutoutColorListLayoutBinding>(), CropRegionTracker.RegionListener {
    /**
     * The adapter starts with nothing selected; both positions are -1 before initView assigns the
     * items.
     */
    val colorAdapter = ColorPickerAdapter(0).apply {
        lastPosition = -1
        selectedPosition = -1
    }
    /**
     * The view model is scoped to the parent fragment, so fragments under the same parent share
     * this view model and its state.
     */
    val viewModel: CutoutBackgroundViewModel by viewModels(ownerProducer = { requireParentFragment() })
    /**
     * Read by restoreColorState; nothing in this class writes to it.
     */
    val colorState = SelectionState()

    inner class ColorPickerCallback : MaskColorPicker.ColorListener {
        override fun onColorChanged(color: Int, fromUser: Boolean) {
            // Updates are dropped while the view model is loading or while the fragment is not
            // added, is being removed or is detached.
            if (!viewModel.loading && isAdded && !isRemoving && !isDetached) {
                binding.colorPickerIndicator?.setBackgroundColor(color)
                viewModel.applyColorIndex(false, color)
                // Clearing all pending callbacks means only the last user change within 1000 ms
                // reaches the latest swatch. For example, changes at 0 and 600 ms post a single
                // showLatestColor at 1600 ms.
                handler.removeCallbacksAndMessages(null)
                if (fromUser) {
                    handler.postDelayed({ showLatestColor(color) }, 1000)
                }
            }
        }
    }

    val callback = ColorPickerCallback()
    val vipFree = ContainerHelper.isDefaultState()

    /**
     * CropRegionTracker calls this after initView registers the fragment, until onDestroyView
     * removes it. It only forwards the preview rect, the container size and the editor's container
     * item to an active picker.
     */
    override fun onRegionChanged(previewRect: RectF, previewContainer: IntSize) {
        val mCurrentTouchOperation =
            GLTouchManager.getInstance().touchCallback?.getOperation()
        if (mCurrentTouchOperation is MaskColorPicker) {
            val colorPicker = mCurrentTouchOperation
            val context = AppApplication.mContext
            val containerItem = CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem
            colorPicker.onRegionUpdated(previewRect, previewContainer, containerItem)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(selectionEvent: SelectionEvent) {
        val select = selectionEvent.selected
        val selectId = selectionEvent.colorIndex

        // A restore event replays colorState and ignores colorIndex; any other event first closes
        // an open panel.
        if (selectionEvent.restore) {
            restoreColorState()
        } else {
            closePanelIfOpen()
            viewModel.applyColorIndex(select, selectId)
        }

        // Only selected events update the latest swatch, and not while loading.
        if (select && !viewModel.loading) {
            showLatestColor(selectId)
        }
    }

    override fun enableReady() {
        isViewPrepared = true
        // For background type 2, both the list and the swatch are deselected.
        if (viewModel.getCutoutProperty().background.type == 2) {
            colorAdapter.setSelectedPosition(-1)
            binding.latestColor?.setSelected(false)
        }
    }

    override fun disableReady() {
        isViewPrepared = false

        // Leaving the ready state finishes any active picker and, if it returned a color, shows
        // that color as the latest swatch.
        getSelectedColor()?.apply { showLatestColor(this) }
    }

    fun showLatestColor(select: Int) {
        closePanelIfOpen()
        // The swatch becomes the only selection, because the list loses its selection first.
        colorAdapter.setSelectedPosition(-1)
        binding.colorLatestLayout?.visibility = View.VISIBLE
        binding.latestColor?.setColor(select)
        binding.latestColor?.setSelected(true)

        binding.colorPickerIndicator!!.setBackgroundColor(Color.parseColor("#4DFFFFFF"))
    }

    // 获取选中的颜色，并禁用颜色拾取
    fun getSelectedColor(): Int? {
        // When no MaskColorPicker is active this only resets the indicator and returns null.
        val mCurrentTouchOperation =
            GLTouchManager.getInstance().touchCallback?.getOperation()
        if (mCurrentTouchOperation is MaskColorPicker) {
            val colorPicker = mCurrentTouchOperation
            val color = colorPicker.currentColor
            // The listener is cleared before release, so ColorPickerCallback gets no further
            // updates from this picker.
            colorPicker.listener = null
            colorPicker.onRelease()
            // Switches the global touch manager to no touch and no draw mode, which ends picking
            // on the canvas.
            ExecutorProvider.applyTouch(
                GLTouchManager.getInstance(),
                TouchMode.None
            ).setMode(DrawMode.None)

            return color
        }
        binding.colorPickerIndicator?.setBackgroundColor(Color.parseColor("#4DFFFFFF"))

        return null
    }

    fun restoreColorState() {
        val index = colorState.selectedIndex
        val pending = colorState.pendingId
        val path = colorState.background

        // Only the first matching case runs: an index of 0 or more, then a non-empty image path,
        // then a pending color. In every case the indicator is reset and any picker is finished
        // afterwards.
        if (index >= 0) {
            val color = colorAdapter.items.getOrNull(index)
            if (color != null) {
                closePanelIfOpen()
                binding.latestColor?.setSelected(false)
                colorAdapter.setSelectedPosition(colorState.selectedIndex)
                // List items are color strings; parseColor throws IllegalArgumentException on text
                // it cannot parse.
                viewModel.applyColorIndex(true, Color.parseColor(color as String))
            }
        } else if (!TextUtils.isEmpty(path.imagePath)) {
            val type = path.colorIndex
            // colorIndex 2 uses the image path directly; any other value looks the name up in the
            // background cache, and that lookup may return null.
            if (type == 2) {
                viewModel.applyImagePath(path.imagePath, false)
            } else {
                viewModel.applyItemAfterMask(
                    CutoutBackgroundCache.holder.getInstance().findByName(path.imagePath),
                    false
                )
            }

            // 如果是 VIP 背景，重新弹出解锁框
            val cutout = viewModel.getCutoutProperty().background
            // Looks up the background now held by the view model rather than the saved path, so
            // the lock check matches what was applied.
            val find = CutoutBackgroundCache.holder.getInstance().findByName(cutout.imagePath)
            if (find != null) {
                // A background without a skuId never counts as locked.
                val isRestLocked = if (!TextUtils.isEmpty(find.skuId)) {
                    !SubscriptionManager.getInstance(context)
                        .isFeatureAllowed(
                            find.activeType,
                            find.skuId
                        )
                } else {
                    false
                }
                if (isRestLocked) {
                    val skuId = find.skuId
                    // A locked background reopens the unlock prompt with the skuId in all three id
                    // slots; an unlocked one hides the layer.
                    getImageEditingViewModel().setMenuItem(
                        RequestUnLockInfo(
                            find.activeType, skuId, skuId, skuId, 11, viewModel.buildLockedItem(find)
                        )
                    )
                } else {
                    getImageEditingViewModel().hideLayerAnimated()
                }
            }
        } else if (pending != null) {
            val color = pending.toInt()
            binding.colorLatestLayout?.visibility = View.VISIBLE
            binding.latestColor?.setColor(color)
            binding.latestColor!!.setSelected(true)

            viewModel.applyColorIndex(true, color)
        }
        binding.colorPickerIndicator!!.setBackgroundColor(Color.parseColor("#4DFFFFFF"))
        getSelectedColor()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        getSelectedColor()

        // Pairs with the addListener call in initView.
        CropRegionTracker.getInstance().removeListener(this)
    }

    override fun createBinding(inflater: LayoutInflater): FragmentCutoutColorListLayoutBinding {
        return FragmentCutoutColorListLayoutBinding.inflate(inflater, null, false)
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Setup runs on every view creation, including restore from saved state: observers, click
        // handlers, decorations and items are installed on the new views.
        run {
            // A non-null effect moves the list selection to the first item.
            viewModel.maskRepository.effectData.observe(viewLifecycleOwner) { selectedEffect ->
                if (selectedEffect == null) {
                    return@observe
                }
                colorAdapter.setSelectedPosition(0)
            }
            viewModel.maskRepository.maskData.observe(viewLifecycleOwner) {
                it ?: return@observe

                // Keeps an active picker's mapping in step with the mask transform and rtMatrix
                // whenever the mask data changes.
                val maskMatrix: Matrix? = it.getMask()?.getTransformMatrix()
                val rtMat = it.rtMatrix
                val currentTouch =
                    GLTouchManager.getInstance().touchCallback?.getOperation()

                if (currentTouch is MaskColorPicker) {
                    currentTouch.setTransformMatrix(maskMatrix, rtMat)
                }
            }

            binding.colorPickerIndicator!!.let { cutoutView ->
                ViewVisibilityUtils.setRoundedOutline(
                    cutoutView,
                    DimensionUtils.dpToPixels(15f)
                )
                cutoutView.setBackgroundResource(R.color.color_picker_bg)
            }

            // One Paint, a DST_IN xfermode and an IntRef go to MaskedItemDecoration together with
            // 14 dp left and right fades. Both edge offsets are 0 px.
            val paint = Paint()
            val fadeWidth = DimensionUtils.dpToPixels(14f)
            val leftOffset = DimensionUtils.dpToPxInt(0f)
            val rightOffset = DimensionUtils.dpToPxInt(0f)
            val leftDecoration = LeftFadeDecoration(fadeWidth, paint)
            val rightDecoration = RightFadeDecoration(fadeWidth, paint)
            val xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            val layerHolder = Ref.IntRef()
            val softwareMaskedItemDecoration = MaskedItemDecoration(
                layerHolder,
                paint,
                xfermode,
                this,
                leftDecoration,
                rightDecoration,
                leftOffset,
                rightOffset
            )

            colorAdapter.apply {
                this.animationEnable = false
                this.isAnimationFirstOnly = false
            }.setOnItemClickListener(DebouncedClickListener(500L, ColorItemClickAction(this, colorAdapter)))

            binding.list?.apply {
                this.layoutManager = CenterLayoutManager(
                    getAppContext(),
                    RecyclerView.HORIZONTAL,
                    false
                )
                this.itemAnimator = null
                this.adapter = colorAdapter
                this.addItemDecoration(softwareMaskedItemDecoration)
            }

            // The palette and picker buttons only post an edit-mask event, with clicks throttled
            // to 500 ms.
            throttleClicks(500L, binding.colorPalette).subscribe {
                EventBusHelper.sendEditMaskEvent(MaskState.CUTOUT_COLOR_PALETTE)
            }
            // Tapping the swatch reapplies its stored color and clears the list selection.
            throttleClicks(500L, binding.colorLatestLayout).subscribe {
                closePanelIfOpen()
                colorAdapter.setSelectedPosition(-1)
                binding.latestColor?.setSelected(true)
                viewModel.applyColorIndex(true, binding.latestColor.getColor())
            }
            throttleClicks(500L, binding.btnColorPicker).subscribe {
                EventBusHelper.sendEditMaskEvent(MaskState.CUTOUT_COLOR_PICKER)
            }
            CropRegionTracker.getInstance().addListener(this)

            // Items are assigned last, after the listeners and decorations are installed.
            colorAdapter.items = BottomItemData.dataList
        }
    }
}
