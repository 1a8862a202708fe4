/*
 * Runnable that animates the HSL color list to a fixed position, and does nothing when the binding
 * has no colorList view.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentBottomHslBinding

class HslColorScroller(
    val owner: HslFragment,
    val position: Int,
) : Runnable {
    override fun run() {
        val colorList = owner.binding.colorList
        if (colorList == null) return
        colorList.smoothScrollToPosition(position)
    }
}
