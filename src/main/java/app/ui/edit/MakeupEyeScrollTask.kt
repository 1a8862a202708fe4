package app.ui.edit

import com.alnolix.midaza.databinding.FragmentMakeupEyeListLayoutBinding

// Smoothly scrolls the eye edit list to [position].
class MakeupEyeScrollTask(
    @JvmField val owner: EyelashesListFragment,
    @JvmField val position: Int
) : Runnable {
    /**
     * Does nothing when the binding has no eye list. The position is not range-checked.
     */
    override fun run() {
        (owner.binding as FragmentMakeupEyeListLayoutBinding).eyeEditList?.smoothScrollToPosition(position)
    }
}
