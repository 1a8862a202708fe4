/*
 * Runnable that smooth-scrolls the fragment's eye edit list to the given position, and does
 * nothing if that list is absent.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentMakeupEyeListLayoutBinding

class EyeListScrollTask4(
    val fragment: EyeShadowListFragment,
    val position: Int
) : Runnable {
    override fun run() {
        fragment.binding.eyeEditList?.smoothScrollToPosition(position)
    }
}
