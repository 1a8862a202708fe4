/*
 * Keeps the search bottom sheet's dim backdrop in step with its slide. It hides the sheet once it
 * is dragged a little below collapsed. When hidden, it removes the sheet fragment and then follows
 * any route stored in pendingJump.
 */
package app.ui.edit

import android.view.View
import com.alnolix.midaza.databinding.FragmentFunctionSearchBinding
import com.alnolix.midaza.ui.activity.ImageEditActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.navigation.FragmentNavigator

class SheetStateCallback(
    private val fragment: FunctionSearchSheet
) : BottomSheetBehavior.BottomSheetCallback(){

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        val binding = fragment.binding!!
        // The offset runs from −1 to 1 and is mapped to alpha from 0 to 1. At −1 the alpha is 0,
        // at 0 it is 0.5, and at 1 it is 1.
        val normalized = ((slideOffset + 1f) / 2f).coerceIn(0f, 1f)
        binding.backgroundDim.alpha = normalized
        // Any drag below −0.15 hides the sheet outright, so it never rests between collapsed and
        // hidden.
        if (slideOffset < -0.15f) {
            fragment.sheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        when (newState) {
            BottomSheetBehavior.STATE_HIDDEN -> {
                val binding = fragment.binding!!
                binding.backgroundDim.alpha = 0f
                // The route is read and cleared before the removal, so each stored jump is
                // followed at most once.
                val jumpRoute = fragment.pendingJump
                fragment.pendingJump = null
                FragmentNavigator.removeFragment(
                    fragment.hostActivity,
                    FunctionSearchSheet::class.java
                )
                if (jumpRoute != null) {
                    // Navigation happens only when the host is an ImageEditActivity; with any
                    // other host the route is dropped.
                    val activity = fragment.hostActivity as? ImageEditActivity
                    activity?.navigateToFunction(jumpRoute)
                }
            }

            BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                // The half-expanded state is turned into expanded at once, so the sheet never
                // stays half open.
                fragment.sheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

}
