/*
 * Posted as a Runnable, it makes the AI enhance fragment's menu list smoothly scroll to a position
 * fixed at construction.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentBottomAiEnhanceBinding

/** Smoothly scrolls the AI enhancement menu list to [position]. */
class AiEnhanceScrollRunnable(
    private val fragment: AIEnhanceFragment,
    private val position: Int,
) : Runnable {

    override fun run() {
        val enhanceFragment = fragment
        val binding: FragmentBottomAiEnhanceBinding = enhanceFragment.binding
        val target = position
        binding.aiMenuList.smoothScrollToPosition(target)
    }
}
