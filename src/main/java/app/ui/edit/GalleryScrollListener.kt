/*
 * Drives the gallery action button from scrolling of the photo grid. It acts only while the
 * gallery is visible, the adapter holds at least 25 items and the grid moves vertically. In that
 * case any pending picker callback is cancelled. The button is then animated in once the first
 * visible item is past position 24, and hidden otherwise. When scrolling stops during the arrow
 * animation, the picker callback is posted again after two seconds.
 */
package app.ui.edit

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.animation2.AnimationHelper
import com.alnolix.midaza.databinding.FragmentImageSelectionLayoutBinding
import midaza.bodyeditor.faceapp.R

class GalleryScrollListener(val fragment: GalleryFragment) :
        RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (fragment.isArrowAnimating) {
                fragment.handler.postDelayed(fragment.pickerListener, 2000L)
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val galleryVisible =
                fragment.binding.galleryPhoto.visibility == View.VISIBLE
        if (!galleryVisible) return
        // Counts all items but one, and a null adapter or list gives 0. For example, 25 items give
        // 24, which meets the threshold.
        val recentCount = fragment.photoAdapter?.items?.let { it.size - 1 } ?: 0
        val countThreshold = 24
        if (recentCount >= countThreshold && dy != 0) {
            val layoutManager = fragment.gridLayoutManager
            fragment.handler.removeCallbacks(fragment.pickerListener)
            val firstVisibleItemPosition = layoutManager?.findFirstVisibleItemPosition()
            if (firstVisibleItemPosition != null) {
                if (firstVisibleItemPosition > countThreshold) {
                    if (!fragment.isArrowAnimating && fragment.isAdded) {
                        // Animates the button's Y translation between the dp_63 offset and 0. This
                        // is skipped while the arrow is already animating or the fragment is not
                        // added, since reading resources needs an attached fragment.
                        val offset = fragment.resources.getDimension(R.dimen.dp_63)
                        AnimationHelper.animateTranslationY(
                                fragment.binding.btnGalleryAction,
                                offset,
                                0f,
                                FragmentCallbacks(fragment)
                        )
                    }
                } else {
                    fragment.hideActionButton()
                }
            }
        }
    }
}
