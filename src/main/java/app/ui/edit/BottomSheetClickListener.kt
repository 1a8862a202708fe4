/*
 * Closes the gallery when the user clicks while its bottom sheet is fully expanded or collapsed.
 * The click debounce uses the shared TimingState.startTime, which the mark and set list listeners
 * also read and write. A click on any of them therefore blocks the others for 300 ms.
 */
package app.ui.edit

import android.view.View
import app.navigation.FragmentNavigator
import com.alnolix.midaza.utils.normal.TimingState
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BottomSheetClickListener(val host: GalleryFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        val now = System.currentTimeMillis()
        // Ignore clicks that follow the previous one within 300 ms.
        if (Math.abs(now - TimingState.startTime) < 300L) {
            return
        }
        TimingState.startTime = now
        val state = host.bottomSheetBehavior.state
        // Dragging, settling, hidden and other states fall through, so a click during a sheet
        // animation does nothing.
        if (state == BottomSheetBehavior.STATE_EXPANDED ||
            host.bottomSheetBehavior.state == BottomSheetBehavior.STATE_COLLAPSED
        ) {
            FragmentNavigator.removeFragment(host.requireActivity(), GalleryFragment::class.java)
        }
    }
}
