/*
 * Smoothly scrolls one of two lists to a stored position. Kind 0 treats the target as an
 * EyeShadowListFragment and scrolls its eye edit list, and any other kind treats it as a
 * MakeupContourFragment and scrolls its list.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentMakeupEyeListLayoutBinding
import com.alnolix.midaza.databinding.FragmentMakeupListLayoutBinding

internal class ScrollToPositionRunnable10(private val fragment: Any, private val position: Int, private val kind: Int): Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // A target that does not match its kind fails this cast with a ClassCastException.
                val binding = (fragment as EyeShadowListFragment).binding!!
                binding.eyeEditList?.smoothScrollToPosition(position)
            }
            else -> {
                val binding = (fragment as MakeupContourFragment).binding!!
                binding.list.smoothScrollToPosition(position)
            }
        }
    }
}
