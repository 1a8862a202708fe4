/*
 * Handles taps on the reshape bottom menu and drops them unless the fragment is editable and at
 * least 300 ms have passed since the shared TimingState.startTime. Each accepted tap resets that
 * time.
 */
package app.ui.edit

import android.view.View
import com.chad.library.adapter4.BaseQuickAdapter
import app.editor.adapter.BottomItemAdapter2
import app.collage.ToggleMenuItem
import com.alnolix.midaza.databinding.FragmentBottomReshapeBinding
import com.alnolix.midaza.utils.normal.TimingState
import kotlin.math.abs

class ReshapeItemClickListener(
    private val fragment: ReshapeFragment,
    private val adapter: BottomItemAdapter2
) : BaseQuickAdapter.OnItemClickListener<Any> {

    override fun onClick(basicAdapter: BaseQuickAdapter<Any, *>, view: View, position: Int) {
        val currentFragment = fragment
        if (currentFragment.isEditable()) {
            val currentTime = System.currentTimeMillis()
            // For example, taps at 1000 ms and 1200 ms differ by 200, so the second is ignored,
            // while a tap at 1300 ms is accepted.
            if (abs(currentTime - TimingState.startTime) >= 300L) {
                TimingState.startTime = currentTime
                val menuItem = adapter.items.get(position) as ToggleMenuItem?
                if (menuItem != null) {
                    // Value 5005 never selects a tool. When masterAdapter exists and is disabled,
                    // it disables the background-protect seek bar and posts true to
                    // bgProtectEvent; otherwise the tap does nothing.
                    if (menuItem.value == 5005) {
                        val menuAdapter = currentFragment.masterAdapter
                        if (menuAdapter != null && !menuAdapter.enabled) {
                            val binding = currentFragment.binding
                            binding.sbBgProtect.setEnabled(false)
                            currentFragment.getReshapeViewModel().bgProtectEvent.value = true
                            return
                        }
                    } else {
                        // Any other item selects the tool at its adapter position.
                        currentFragment.selectTool(position)
                    }
                }
            }
        }
    }
}
