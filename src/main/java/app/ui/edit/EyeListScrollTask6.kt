package app.ui.edit

import com.alnolix.midaza.databinding.FragmentMakeupEyeListLayoutBinding

// Smoothly scrolls the eye edit list to [position].
class EyeListScrollTask6(
    @JvmField val owner: EyeColorListFragment,
    @JvmField val position: Int
) : Runnable {
    /**
     * Does nothing when the binding has no eye list. The position is not range-checked.
     */
    override fun run() {
        owner.binding.eyeEditList?.smoothScrollToPosition(position)
    }
}
