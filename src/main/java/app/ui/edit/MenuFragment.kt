package app.ui.edit

import androidx.fragment.app.Fragment

/** A menu page whose back button ClickDispatcher3 (kind 1) wires. */
class MenuFragment : Fragment() {
    /** Back from the menu: the page leaves its manager's back stack. */
    fun handleBack() {
        if (isAdded) parentFragmentManager.popBackStack()
    }
}
