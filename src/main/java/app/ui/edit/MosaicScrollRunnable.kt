/*
 * Scrolls the mosaic type list so the given position sits near the center, then posts the chosen
 * brush to the fragment's edit view model, or null for a negative position.
 */
package app.ui.edit

import androidx.recyclerview.widget.LinearLayoutManager
import app.edit.BrushProperty
import com.alnolix.midaza.databinding.FragmentBgBlurMosaicBinding
import app.image.DisplayUtils

class MosaicScrollRunnable(bgBlurMosaicFragment: BgBlurMosaicFragment, mosaicPosition: Int, mosaicItem: BrushProperty) : Runnable {

    val bgBlurMosaicFragment: BgBlurMosaicFragment
    val mosaicPosition: Int
    val mosaicItem: BrushProperty

    init {
        this.bgBlurMosaicFragment = bgBlurMosaicFragment
        this.mosaicPosition = mosaicPosition
        this.mosaicItem = mosaicItem
    }

    override fun run() {
        val fragmentBgBlurMosaicBinding = bgBlurMosaicFragment.binding
        val layoutManager = fragmentBgBlurMosaicBinding.mosaicTypeList.layoutManager

        if (layoutManager is LinearLayoutManager) {
            // Centers a 75 dp item; for example, a 1080 px wide list at 3 px per dp gives (1080 -
            // 225) / 2, about 427.
            val offset = (fragmentBgBlurMosaicBinding.mosaicTypeList.width - DisplayUtils.dpToPx(bgBlurMosaicFragment.getAppContext(), 75.0f)) / 2
            layoutManager.scrollToPositionWithOffset(mosaicPosition, offset)
        }

        // The result is posted even when the layout manager is not linear.
        if (mosaicPosition < 0) {
            bgBlurMosaicFragment.editViewModel.postResult(null)
        } else {
            bgBlurMosaicFragment.editViewModel.postResult(mosaicItem)
        }
    }
}
