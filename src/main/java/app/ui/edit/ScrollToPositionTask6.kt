/*
 * Runnable that smooth-scrolls BlushFragment's list to a fixed position; binding must be non-null
 * when it runs.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentMakeupListLayoutBinding

class ScrollToPositionTask6(
    private val owner: BlushFragment,
    private val positionId: Int
) : Runnable {
    override fun run() {
        owner.binding!!.list.smoothScrollToPosition(
            positionId
        )
    }
}
