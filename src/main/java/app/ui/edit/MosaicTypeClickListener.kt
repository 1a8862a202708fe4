/*
 * Handles taps on the blur thumbnail list. After the shared 300 ms debounce it scrolls the list to
 * the tapped position, moves the adapter's selection and redraws the old and new rows. For a blur
 * item, it submits the item when it is not downloaded and hides the layer otherwise. It then
 * selects the item's id in the mosaic view model and posts the current layer.
 */
package app.ui.edit

import android.view.View
import com.alnolix.midaza.databinding.FragmentBgBlurMosaicBinding
import com.alnolix.midaza.utils.normal.ClickUtils
import app.editor.adapter.BlurThumbnailAdapter
import app.curve.BlurItemLists
import app.edit.viewmodel.BgBlurViewModel
import com.chad.library.adapter4.BaseQuickAdapter

class MosaicTypeClickListener(
    val fragment: BgBlurMosaicFragment,
    val adapter: BlurThumbnailAdapter,
) : BaseQuickAdapter.OnItemClickListener<Any> {
    /**
     * Selection goes through the adapter given at construction, reached as this.adapter because
     * the parameter shadows it.
     */
    override fun onClick(adapter: BaseQuickAdapter<Any, *>, v: View, position: Int) {
        val host = fragment
        val currentTimeMillis = System.currentTimeMillis()
        // Taps within 300 ms of the last click accepted through ClickUtils are dropped.
        if (Math.abs(currentTimeMillis - ClickUtils.lastClickTime) >= 300L) {
            ClickUtils.lastClickTime = currentTimeMillis
            val mosaicTypeList = host.binding.mosaicTypeList
            // The scroll is posted to the list's queue rather than run at once.
            mosaicTypeList.post(SmoothScrollRunnable(mosaicTypeList, position, 1))
            val typeAdapter = this.adapter
            val oldPosition = typeAdapter.selectedPosition
            if (oldPosition != position) {
                typeAdapter.selectedPosition = position
                if (position >= 0) {
                    typeAdapter.notifyItemChanged(position)
                }
                // The new row is refreshed only for a non-negative position, while the old row is
                // refreshed on every change.
                typeAdapter.notifyItemChanged(oldPosition)
            }
            (typeAdapter.items.getOrNull(position) as BlurItemLists.BlurItem?)?.let { page ->
                if (!BgBlurViewModel.isDownloaded(host.hostContext(), page)) {
                    host.submitTemplate(page)
                } else {
                    host.getSharedViewModel().hideLayerAnimated()
                }
                // This runs whether or not the item was already downloaded.
                host.mosaicViewModel.onStrengthSelected(page.id)
                // The layer is posted only when the static current layer is non-null.
                BgBlurViewModel.getCurrentLayer()?.let {
                    host.editViewModel.postResult(it)
                }
            }
        }
    }
}
