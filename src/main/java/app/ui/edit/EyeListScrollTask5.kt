/*
 * Runnable that smooth-scrolls the eye edit list to the given position, skipped if the list is
 * null.
 */
package app.ui.edit

class EyeListScrollTask5(private val fragment: EyelashesListFragment, private val targetPosition: Int) : Runnable {
    override fun run() {
        (fragment.binding as com.alnolix.midaza.databinding.FragmentMakeupEyeListLayoutBinding).eyeEditList?.smoothScrollToPosition(targetPosition)
    }
}
