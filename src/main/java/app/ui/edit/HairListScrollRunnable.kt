/*
 * Runnable that scrolls the blush list so the item at position is centered, assuming items 75dp
 * wide.
 */
package app.ui.edit

import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.view.DimensionUtils
import com.alnolix.midaza.databinding.FragmentMakeupListLayoutBinding

class HairListScrollRunnable(
    val fragment: BlushFragment,
    val layoutManager: LinearLayoutManager,
    val position: Int
) : Runnable {
    override fun run() {
        val binding = fragment.binding
        // For example, at 75dp = 150px a 450px list gives an offset of (450-150)/2 = 150.
        val offset = (binding.list.width - DimensionUtils.dpToPx(75f)) / 2
        layoutManager.scrollToPositionWithOffset(position, offset.toInt())
    }
}
