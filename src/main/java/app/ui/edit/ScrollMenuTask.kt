/*
 * Runnable that smooth-scrolls the AI muscle fragment's menu list to the position given at
 * construction.
 */
package app.ui.edit

import muscle.AIMuscleFragment
import com.alnolix.midaza.databinding.FragmentBottomMuscleBinding

class ScrollMenuTask(private val owner: AIMuscleFragment, private val position: Int) : Runnable {
    override fun run() {
        val binding = owner.binding
        binding.layoutMenu.smoothScrollToPosition(position)
    }
}
