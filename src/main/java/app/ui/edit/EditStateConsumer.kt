package app.ui.edit

import androidx.fragment.app.Fragment
import app.compare.CompareMode

/** kind picks the page; 0: the face page's edit state (true = the face has edits). */
class EditStateConsumer(private val target: Fragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            else -> {
                val fragment = target as BottomFaceFragment
                val edited = value as Boolean? ?: return
                if (fragment.isInputBlocked()) return
                // Edits can be compared and undone; without any only compare stays (as initView opens).
                fragment.editorViewModel.requestMenuEvent(
                    if (edited) CompareMode.CompareAndUndoRedo else CompareMode.JustCompare,
                )
            }
        }
    }
}
