/*
 * Handles taps on the cutout background list. A tap is dropped if it comes within 300 ms of the
 * last recorded tap time or while the fragment is capturing. The tapped item is recorded as last
 * selected and redrawn. If its source is not ready, the list scrolls toward it and, when online,
 * the effect view model loads it; otherwise the fragment applies it directly.
 */
package app.ui.edit

import android.view.View
import com.alnolix.midaza.databinding.FragmentBottomCutoutEffectBinding
import com.alnolix.midaza.utils.normal.TimingState
import com.alnolix.midaza.utils.normal.ToastHelper
import app.image.ColorUtils
import com.chad.library.adapter4.BaseQuickAdapter
import app.resource.RemoteResourceItem
import app.editor.adapter.CutoutBackgroundAdapter
import midaza.bodyeditor.faceapp.R
import kotlin.math.abs

class CutoutItemClickListener(
   private val fragment: CutoutEffectFragment, private val adapter: CutoutBackgroundAdapter
) : BaseQuickAdapter.OnItemClickListener<Any> {

    override fun onClick(adapter: BaseQuickAdapter<Any, *>, view: View, t: Int) {
        val currentTime = System.currentTimeMillis()
        // abs also rejects a clock that moved backwards; TimingState.startTime is shared with the
        // eye color listener, so one tap debounces both.
        if (abs(currentTime - TimingState.startTime) < 300L) return
        TimingState.startTime = currentTime

        val cutoutFragment = fragment
        if (cutoutFragment.isCapturing()) return

        // A position past the end, or an entry that isn't a RemoteResourceItem, ends the click
        // without any effect.
        val selectedItem = adapter.items.getOrNull(t) as? RemoteResourceItem ?: return

        val backgroundAdapter = this.adapter
        backgroundAdapter.lastSelected = t

        val materialChecker = backgroundAdapter.materialChecker
        materialChecker?.onTaskProgress(selectedItem.updateTimestamp, selectedItem.id)

        backgroundAdapter.notifyItemChanged(t)

        if (!selectedItem.isSourceReady(cutoutFragment.getAppContext())) {
            val effectList = cutoutFragment.binding.cutoutEffectList
            effectList.post(CutoutEffectScrollTask(cutoutFragment, t, 1))

            // The scroll is posted before the connectivity check, so the list still moves to the
            // item when offline.
            if (!ColorUtils.isNetworkConnected(cutoutFragment.getAppContext())) {
                ToastHelper.showToast(cutoutFragment.getString(R.string.no_network))
                return
            }

            cutoutFragment.getEffectViewModel().loadResource(cutoutFragment.getAppContext(), selectedItem)
        } else {
            cutoutFragment.onEffectSelected(selectedItem)
        }
    }
}
