/*
 * On a tap, moves the crop-ratio adapter's selection to the tapped row and posts that row's ratio
 * on the app event bus.
 */
package app.coordinator

import android.view.View
import app.events.model.CropRatioEvent
import app.events.EventBus
import app.model.CropRatioItem
import com.chad.library.adapter4.BaseQuickAdapter

class CropRatioClickListener(val mFragment: CropMenuFragment) : BaseQuickAdapter.OnItemClickListener<CropRatioItem> {

    override fun onClick(adapter: BaseQuickAdapter<CropRatioItem, *>, view: View, position: Int) {
        mFragment.cropRatioAdapter?.let {
            val oldPosition = it.selectedPosition
            it.selectedPosition = position
            // Both rows are rebound so the old highlight is cleared; tapping the selected row
            // rebinds the same row twice.
            it.notifyItemChanged(oldPosition)
            it.notifyItemChanged(position)
        }
        val mCropRatioItem: CropRatioItem =
            adapter.items.getOrNull(position) as CropRatioItem
        EventBus.getInstance().post(CropRatioEvent(mCropRatioItem.ratio))
    }
}
