package app.coordinator

import android.view.View
import app.events.model.CropRatioEvent
import app.events.EventBus as g_2
import app.model.CropRatioItem
import app.collections.t_2
import y7.d_2

class CropRatioClickListener(val mFragment: CropMenuFragment) : d_2.b_2 {

    override fun a(adapter: d_2<*>, view: View, position: Int) {
        mFragment.cropRatioAdapter?.let {
            // Both the old and new positions are refreshed, so the highlight moves from one to the
            // other.
            val oldPosition = it.selectedPosition
            it.selectedPosition = position
            it.notifyItemChanged(oldPosition)
            it.notifyItemChanged(position)
        }
        val mCropRatioItem: CropRatioItem =
            t_2.B(position, adapter.i) as CropRatioItem
        // Throws ClassCastException if the item at the tapped position is not a CropRatioItem.
        g_2.b().d(CropRatioEvent(mCropRatioItem.ratio))
    }
}
