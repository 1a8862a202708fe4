package app.ui.edit

import com.alnolix.midaza.databinding.FragmentBottomMakeupBinding

/** Snaps the makeup tab strip's indicator to position (offset 0); skipped once detached. */
class ScrollTabRunnable(private val owner: MakeupFragment, private val position: Int) : Runnable {
    override fun run() {
        if (!owner.isAdded) return
        owner.binding.textTabLayout.setScrollPosition(position, 0f, true)
    }
}
