package app.ui.edit

import com.alnolix.midaza.databinding.FragmentMakeupListLayoutBinding

// Smoothly scrolls the makeup list to [position].
class MakeupListScrollTask(
    @JvmField val owner: MakeupContourFragment,
    @JvmField val position: Int
) : Runnable {
    /**
     * The position is not range-checked here.
     */
    override fun run() {
        owner.binding.list.smoothScrollToPosition(position)
    }
}
