/*
 * Handles a tap on a skin tone item. Rapid repeat taps are dropped, as are taps while capturing,
 * processing or animating. Otherwise the item is selected and scrolled to, then either applied or,
 * when resources are not loaded, the network is checked, any pending download starts and a loading
 * dialog shows.
 */
package app.ui.edit

import adapter.SkinToneAdapter
import android.view.View
import com.alnolix.midaza.data.itembean.skin.SkinFoundationEntity
import com.alnolix.midaza.databinding.FragmentBottomToneBinding
import com.alnolix.midaza.utils.normal.ClickUtils
import com.alnolix.midaza.utils.normal.ToastHelper
import com.chad.library.adapter4.BaseQuickAdapter
import logging.Logger
import midaza.bodyeditor.faceapp.R
import app.network.NetworkUtils

class ToneItemClickListener(
    val owner: BottomToneFragment,
    val adapter: SkinToneAdapter,
) : BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(clickedAdapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        // Ignore clicks that come within 300 ms of the previous one
        val current = System.currentTimeMillis()
        // lastClickTime lives in ClickUtils, so any other tap that stores its time there also
        // blocks this one. With abs, a clock set back by less than 300 ms blocks too.
        if (Math.abs(current - ClickUtils.lastClickTime) < 300L) return
        ClickUtils.lastClickTime = current

        val binding = owner
        if (binding.isCapturing() || binding.toneViewModel.isProcessing || binding.isAnimating) return
        // A position outside the adapter's items ends the click with nothing changed; an item that
        // is not a SkinFoundationEntity throws ClassCastException.
        val entity = clickedAdapter.items.getOrNull(position) as SkinFoundationEntity? ?: return
        adapter.selectedPosition = position
        val rv = binding.binding as FragmentBottomToneBinding
        rv.rvList.smoothScrollToPosition(position)
        // Entities marked isNone are applied even when resources are not loaded.
        if (!binding.toneViewModel.resourceLoader.isLoaded() && !entity.isNone) {
            Logger.d("SkinToneFragment", "!NetWorkUtils.isAvailable")
            if (!NetworkUtils.isAvailable(binding.getAppContext())) {
                Logger.d("showLoading0", "setOnSingleItemClickListener 111")
                binding.showLoading(false)
                ToastHelper.showToast(binding.getString(R.string.network_error_resource))
                return
            }
            if (binding.toneViewModel.pendingDownload) {
                Logger.d("SkinToneFragment", "setOnSingleItemClickListener 222")
                val toneViewModel = binding.toneViewModel
                // pendingDownload is cleared before load, so later taps only show the loading
                // dialog and start no second load.
                toneViewModel.pendingDownload = false
                toneViewModel.resourceLoader.load(toneViewModel.resourceConfig)
            }
            binding.showLoadingDialog()
        } else {
            Logger.d("SkinToneFragment", "processApplySkin by setOnSingleItemClickListener")
            Logger.d("SkinToneFragment", "setOnSingleItemClickListener 333")
            binding.onEntitySelected(entity)
        }
    }
}
