/*
 * Runnable that smooth-scrolls the mark edit list. The fragment's binding must be a
 * FragmentMakeupMarkListLayoutBinding, or the cast throws.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentMakeupMarkListLayoutBinding

class MarkListScrollRunnable(
    val fragment: BaseEditFragment<*>,
    val position: Int
) : Runnable {
    override fun run() {
        (fragment.binding as FragmentMakeupMarkListLayoutBinding).markEditList?.smoothScrollToPosition(position)
    }
}
