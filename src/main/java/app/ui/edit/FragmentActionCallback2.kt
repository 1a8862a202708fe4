/*
 * A callback shared by three fragments, selected by kind. Kind 0 switches a mode fragment to the
 * given EditMode and reapplies its selected item. Kind 1 finishes a save fragment after an
 * accepted save. Any other kind closes a guide fragment that has a close pending when an event
 * arrives.
 */
package app.ui.edit

import androidx.fragment.app.Fragment
import event.UiEvent
import guide.GuideFragment
import mode.EditMode

class FragmentActionCallback2(
    val fragment: Fragment,
    val kind: Int,
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val frag = fragment as ModeFragment
                val newMode = p1 as EditMode
                frag.setMode(newMode)
                // The item is applied and pushed to currentItem only if the adapter has a
                // selection after setMode.
                frag.modeAdapter.selectedItem()?.let {
                    frag.applyItem(it)
                    frag.modeViewModel().currentItem.setValue(it)
                }
            }
            1 -> {
                val appliedSaved = p1 as Boolean
                val frag = fragment as SaveFragment
                if (appliedSaved) {
                    frag.applyEdit()
                    val history = frag.history
                    // hasChanges is read before clear() so that finishEdit gets the state from
                    // before the history was cleared.
                    val hasChanges = history.hasChanges()
                    history.clear()
                    frag.finishEdit(true, hasChanges)
                }
            }
            else -> {
                val frag = fragment as GuideFragment
                // The cast only checks the event type, and the event is not otherwise used.
                p1 as UiEvent
                // Nothing happens when the guide fragment is detached. closePending is reset only
                // after the close request.
                if(frag.isAdded.not()) return
                if (frag.closePending) {
                    frag.navigationViewModel.closeFragment(GuideFragment::class.java)
                    frag.closePending = false
                }
            }
        }
    }
}
