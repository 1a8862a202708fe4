/*
 * Handles taps on the outline-style list. It drops taps that come within 300 ms of the time last
 * stored in the shared TimingState, then records the position and sets up the seek bar. Next it
 * either asks the editing view model for an unlock prompt or hides the layer, moves the selection
 * highlight, and scrolls the style and color lists. It applies the style last. The early returns
 * decide which of these updates take place, because they read and write the adapter's lastPosition
 * and the host's two adapters.
 */
package app.ui.edit

import android.text.TextUtils
import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import app.curve.BottomItemData
import app.editor.adapter.CutoutOutlineAdapter
import app.makeup.state.RequestUnLockInfo
import app.makeup.state.UnlockStyle
import app.billing2.SubscriptionManager
import app.locale.LocaleUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentBottomCutoutOutlineBinding
import com.alnolix.midaza.utils.normal.TimingState
import kotlin.math.abs
import midaza.bodyeditor.faceapp.R

/**
 * 描边列表 item 点击处理：
 * 防抖 → 记录点击位置并设置 SeekBar → 解锁检查 → 显示/隐藏图层 → 更新 adapter selectedPosition → 滚动 + 更新颜色列表
 */
class CutoutOutlineClickListener(
    val host: CutoutOutlineFragment,
    val adapter: CutoutOutlineAdapter,
) : BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(adapter: BaseQuickAdapter<Any, *>, itemView: View, position: Int) {
        val curr = System.currentTimeMillis()
        // The timestamp lives in TimingState and is also written by other handlers, so any such
        // tap blocks this one too; for example, a tap at 1000 ms after one at 800 ms is dropped,
        // and abs makes a backward clock jump count as well.
        if (abs(curr - TimingState.startTime) < 300L) return
        TimingState.startTime = curr
        if (host.editViewModel.loading) return
        if (host.isCapturing()) return
        val item =
            adapter.items.getOrNull(position) as BottomItemData.Item?
                ?: return
        val fxId = item.itemId
        val unlockType = item.unlockType

        val binding = host.binding
        binding.colorPickerIndicator.setBackgroundColor(android.graphics.Color.parseColor("#4DFFFFFF"))
        binding.latestColor.setSelected(false)

        // This writes the constructor's adapter, not the click parameter. It and the seek bar are
        // set before the loading and visibility checks below, so they change even when the rest of
        // the handler is skipped.
        this@CutoutOutlineClickListener.adapter.lastPosition = position
        host.setupSeekBar(item)

        if (host.sharedViewModel.loading) return
        if (!host.isVisible()) return
        if (host.editViewModel.loading) return

        var lastSelect = false
        val cutoutAdapter = host.cutoutOutlineAdapter
        val curPosition = cutoutAdapter.items.indexOf(item)
        // The tapped item must sit at the lastPosition recorded in the host's
        // cutoutOutlineAdapter; if it does not, for instance when the item is not found and
        // indexOf gives -1, nothing more happens.
        if (curPosition != cutoutAdapter.lastPosition) return

        // An empty item id counts as free: no unlock prompt is raised, and the layer is hidden
        // with animation.
        val unlockCheckFn = if (TextUtils.isEmpty(fxId)) {
            false
        } else {
            !SubscriptionManager
                .getInstance(host.getContext())
                .isFeatureAllowed(unlockType, fxId)
        }

        if (unlockCheckFn) {
            val imageEditingViewModel = host.getImageEditingViewModel()
            host.editViewModel
            // The prompt request carries the item id three times, the fixed code 11 and a
            // placement key. Unlock type 2 gets the default UnlockStyle, and any other type gets a
            // styled one with unlock and free-lock texts and fixed colors.
            imageEditingViewModel.setMenuItem(
                RequestUnLockInfo(
                    item.unlockType,
                    item.itemId,
                    item.itemId,
                    item.itemId,
                    11,
                    "R_REWARDED_UNLOCK_BACKGROUND",
                    if (unlockType == 2) {
                        UnlockStyle()
                    } else {
                        UnlockStyle(
                            LocaleUtils.getStringById(R.string.unlock),
                            LocaleUtils.getStringById(R.string.free_lock),
                            AppApplication.appContext!!.getResources().getDimension(R.dimen.dp_8),
                            android.graphics.Color.parseColor("#FFFFFF"),
                            intArrayOf(android.graphics.Color.parseColor("#A6CA54"), android.graphics.Color.parseColor("#A6CA54")),
                            intArrayOf(android.graphics.Color.parseColor("#66FFFFFF"), android.graphics.Color.parseColor("#66FFFFFF")),
                        )
                    },
                )
            )
        } else if (if (TextUtils.isEmpty(fxId)) {
                true
            } else {
                SubscriptionManager.getInstance(host.getContext()).isFeatureAllowed(unlockType, fxId)
            }
        ) {
            host.getImageEditingViewModel().hideLayerAnimated()
        } else {
            host.getImageEditingViewModel().hideLayer()
        }

        // When the tap changes the selection, both the old and new rows are redrawn; the new row
        // is redrawn only if it was found, that is, when curPosition ≥ 0.
        val lastSelectedPosition = cutoutAdapter.selectedPosition
        if (lastSelectedPosition != curPosition) lastSelect = true
        if (lastSelectedPosition != curPosition) {
            cutoutAdapter.selectedPosition = curPosition
            if (curPosition >= 0) {
                cutoutAdapter.notifyItemChanged(curPosition)
            }
            cutoutAdapter.notifyItemChanged(lastSelectedPosition)
        }

        if (lastSelect) {
            // The scroll happens only when the selection changed, and it is posted so it runs
            // after this handler returns.
            binding.cutoutOutlineList.post(SmoothScrollRunnable3(host, curPosition))
        }

        // The color list is matched by the item's colorHex. When that color is not listed, indexOf
        // gives -1, and that value is passed on unchanged to both the scroll and the selection.
        val colorSelectedPosition = host.colorAdapter.items.indexOf(item.colorHex)
        val rvLeftLayoutManager = binding.list.getLayoutManager()
        rvLeftLayoutManager?.scrollToPosition(colorSelectedPosition)
        host.colorAdapter.selectPosition(colorSelectedPosition)

        // The style is applied last, after the UI shows the selection, and it is applied even when
        // an unlock prompt was raised above.
        host.editViewModel.applyOutlineStyle(item)
    }
}
