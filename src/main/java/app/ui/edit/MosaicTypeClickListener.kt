package app.ui.edit

import android.view.View
import com.alnolix.midaza.databinding.FragmentBgBlurMosaicBinding
import com.alnolix.midaza.utils.normal.ClickUtils
import listadapter.MosaicTypeAdapter
import model.MosaicModel
import com.chad.library.adapter4.BaseQuickAdapter

class MosaicTypeClickListener(
    val fragment: BgBlurMosaicFragment,
    val adapter: MosaicTypeAdapter,
) : BaseQuickAdapter.OnItemClickListener<Any> {
    override fun onClick(adapter: BaseQuickAdapter<Any, *>, v: View, position: Int) {
        val host = fragment
        val currentTimeMillis = System.currentTimeMillis()
        // Shares the 300 ms debounce time with other listeners using ClickUtils.
        if (Math.abs(currentTimeMillis - ClickUtils.lastClickTime) >= 300L) {
            ClickUtils.lastClickTime = currentTimeMillis
            val mosaicTypeList = (host.binding as FragmentBgBlurMosaicBinding).mosaicTypeList
            // Posting defers the scroll until the list's queued work has run.
            mosaicTypeList.post(ScrollToPositionTask(mosaicTypeList, position, 1))
            val typeAdapter = this.adapter
            val oldPosition = typeAdapter.selectedPosition
            // Both the old and new rows are notified so the highlight moves. Re-clicking the
            // selected row skips this but still re-applies the type below.
            if (oldPosition != position) {
                typeAdapter.selectedPosition = position
                if (position >= 0) {
                    typeAdapter.notifyItemChanged(position)
                }
                typeAdapter.notifyItemChanged(oldPosition)
            }
            (typeAdapter.items.getOrNull(position) as MosaicModel.Item?)?.let { page ->
                if (!host.mosaicViewModel.isResourceReady(host.hostContext(), page)) {
                    host.prepareMosaic(page)
                } else {
                    host.mosaicController().refresh()
                }
                host.mosaicViewModel.setMosaicType(page.mosaicType)
                // The shared model is updated only when a current property exists.
                host.mosaicViewModel.currentProperty()?.let {
                    host.sharedMosaicViewModel.applyProperty(it)
                }
            }
        }
    }
}
