/*
 * One click listener serves two screens, chosen by type: 0 applies the beauty filter on a
 * BeautyFilterFragment, and any other value hides the auto-result bubble on a
 * CoordinatorRemoveFragment.
 */
package app.ui.edit

import android.view.View
import androidx.fragment.app.Fragment
import app.coordinator.CoordinatorRemoveFragment
import app.ui.view.hide
import com.alnolix.midaza.utils.normal.ClickUtils

class ClickHandler8(fragment: Fragment, type: Int) : View.OnClickListener {
    private val type: Int = type
    private val fragment: Fragment = fragment

    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val beautyFilterFragment = fragment as BeautyFilterFragment
                val clickTime: Long = System.currentTimeMillis()
                // ClickUtils.lastClickTime is shared by every debounced listener, so a tap within
                // 300 ms of any recorded click is dropped; the time is only recorded when a tap
                // gets through.
                if (Math.abs(clickTime.minus(ClickUtils.lastClickTime)) >= 300L) {
                    ClickUtils.lastClickTime = clickTime;
                    if (beautyFilterFragment.isPrepared()) {
                        // isApplying is set before applyFilter runs, so a tap that arrives while a
                        // filter is being applied returns here instead of starting a second apply.
                        if(beautyFilterFragment.getViewModel().isApplying) return
                        BeautyFilterFragment.cancelPreview()
                        beautyFilterFragment.getViewModel().isApplying = true;
                        beautyFilterFragment.getViewModel().applyFilter()
                    }
                }
            }
            else -> {
                // With a type other than 0, the fragment must be a CoordinatorRemoveFragment or
                // the cast throws ClassCastException.
                val coordinatorRemoveFragment = fragment as CoordinatorRemoveFragment
                coordinatorRemoveFragment.binding.autoResultEditBubble.hide()
            }
        }
    }
}
