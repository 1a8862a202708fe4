/*
 * Keeps the gallery screen laid out around a dragged bottom sheet and reacts when the sheet
 * settles. While the offset is positive, the photo padding, the no-photo tip margin and the action
 * button margin shrink as the sheet rises. Dragging below -0.3 hides the sheet, and a hidden sheet
 * pops the gallery fragment.
 */
package app.ui.edit

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.alnolix.midaza.databinding.FragmentImageSelectionLayoutBinding
import com.alnolix.midaza.utils.normal.TimingState
import app.events.EventBus
import app.events.model.AdjustType
import logging.Logger2
import app.ui.view.DimensionUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.navigation.FragmentNavigator

class BottomSheetSlideCallback(val fragment: GalleryFragment) : BottomSheetBehavior.BottomSheetCallback() {
    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        val ths = fragment
        Logger2.log("onSlide", "value = $slideOffset")
        if (slideOffset > 0) {
            // The uncovered height is galleryHeight times (1 - slideOffset). For example, a height
            // of 600 at offset 0.5 gives a padding of 300 and a tip margin of 200.
            ths.binding.galleryPhoto.setPadding(
                    0, 0, 0, (ths.galleryHeight * (1 - slideOffset)).toInt()
            )
            ths.setNoPhotoTipMargin(
                    (ths.galleryHeight * (1 - slideOffset) * 2 / 3).toInt()
            )

            // The button keeps 20dp above that height. If the params are not ConstraintLayout
            // params, the margin is left as it was.
            val value = ((ths.galleryHeight * (1 - slideOffset)).toInt() + DimensionUtils.dpToPx(20f)).toInt()
            (ths.binding.btnGalleryAction.layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                bottomMargin = value
            }
        }

        if (slideOffset < -0.3f) {
            ths.bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        val ths = fragment

        if (newState == BottomSheetBehavior.STATE_HIDDEN) {
            FragmentNavigator.pop(ths.getHostActivity(), GalleryFragment::class.java)
        }
        ths.photoAdapter?.state = newState

        // Only the settled expanded and collapsed states reset the start time, post an AdjustType
        // event and lock dragging.
        when (newState) {
            BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.STATE_COLLAPSED -> {
                TimingState.startTime = System.currentTimeMillis()
                EventBus.getInstance().post(AdjustType(newState))
                ths.bottomSheetBehavior.isDraggable = false
            }
        }
    }
}
