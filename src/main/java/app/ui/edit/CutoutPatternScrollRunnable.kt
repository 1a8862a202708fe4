/*
 * Runs one of two deferred actions chosen by discriminator: 0 smooth-scrolls the cutout pattern
 * list, and any other value passes target and position to R1.x.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentCutoutPatternListLayoutBinding
import com.inmobi.media.R1

internal class CutoutPatternScrollRunnable(
    private val target: Any,
    private val position: Int,
    private val discriminator: Int,
) : Runnable {
    override fun run() {
        when (discriminator) {
            0 -> {
                val fragment = target as CutoutPatternFragment
                val binding = fragment.binding
                // The scroll index is offset by the adapter's item count, e.g. position 2 with 10
                // items scrolls to index 12.
                binding.list.smoothScrollToPosition(
                    (position + fragment.itemAdapter.itemCount)
                )
            }
            else -> R1.x(target as R1, position)
        }
    }
}
