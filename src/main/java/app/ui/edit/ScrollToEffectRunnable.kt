/*
 * Runnable that smooth-scrolls the fragment's effect list to a fixed position, reading the binding
 * only when run.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentBottomCutoutEffectBinding

class ScrollToEffectRunnable(
    val fragment: CutoutEffectFragment,
    val position: Int,
) : Runnable {

    override fun run() {
        val binding = fragment.binding
        binding.cutoutEffectList.smoothScrollToPosition(position)
    }
}
