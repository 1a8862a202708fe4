/*
 * Smooth-scrolls the eye fragment's edit list to the given position. Throws if the binding is
 * null.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentMakeupEyeListLayoutBinding

class EyeListScrollRunnable(val owner: EyeColorListFragment, val position: Int) :
    Runnable {
    override fun run() {
        val list = owner.binding!!.eyeEditList
        if (list != null) {
            list.smoothScrollToPosition(position)
        }
    }
}
