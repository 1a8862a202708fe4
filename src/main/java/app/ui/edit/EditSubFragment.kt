package app.ui.edit

import androidx.fragment.app.Fragment

/** A sub page of an edit page whose close button ClickDispatcher3 (kind 0) wires. */
class EditSubFragment : Fragment() {
    /** Whether the last close kept the sub page's changes. */
    var applied = false

    /** Closes the sub page; [apply] false drops its changes. */
    fun close(apply: Boolean) {
        applied = apply
        if (isAdded) parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}
