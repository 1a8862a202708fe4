/*
 * Smooth-scrolls the cutout pattern fragment's list to the given position when run, reading the
 * binding at that moment rather than at construction.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentCutoutPatternListLayoutBinding

class ScrollPatternListTask(
    private val owner: CutoutPatternFragment,
    private val position: Int,
) : Runnable {

    override fun run() {
        val binding = owner.binding
        binding.list.smoothScrollToPosition(position)
    }
}
