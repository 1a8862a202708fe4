package app.ui.edit

import androidx.fragment.app.Fragment

/** kind picks the page; 0: a face picked on the face page (its index in the detection). */
class MakeupSelectionCallback(private val target: Fragment, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            else -> {
                val fragment = target as BottomFaceFragment
                val faceIndex = value as Int? ?: return
                if (fragment.isInputBlocked()) return
                fragment.selectFace(faceIndex)
            }
        }
    }
}
