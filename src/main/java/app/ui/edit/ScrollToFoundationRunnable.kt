/*
 * Smoothly scrolls one of two lists to a stored position. Kind 0 treats the target as an
 * EyelinerListFragment and scrolls its eye edit list, and any other kind treats it as a
 * FoundationFragment and scrolls its foundation list.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentBottomFoundationBinding
import com.alnolix.midaza.databinding.FragmentMakeupEyeListLayoutBinding

internal class ScrollToFoundationRunnable(private val fragment: Any, private val position: Int, private val kind: Int): Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val binding = (fragment as EyelinerListFragment).binding!!
                // The ?. call skips the scroll when the binding has no such list view.
                binding.eyeEditList?.smoothScrollToPosition(position)
            }
            else -> {
                val binding = (fragment as FoundationFragment).binding!!
                binding.foundationList?.smoothScrollToPosition(position)
            }
        }
    }
}
