/*
 * Runnable that, for id 0, smooth-scrolls a CutoutMenuFragment's cutout list to position; for any
 * other id it asks a RelightFragment to ensure pretreatment for that position.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentBottomCutoutMenuBinding

internal class DelayedScrollRunnable(
    private val target: BaseFragment<*>?,
    private val position: Int,
    private val id: Int
) : Runnable {
    override fun run() {
        when (id) {
            0 -> {
                // target is nullable, so this cast throws if it is null or of another type.
                val holder = (target as CutoutMenuFragment).binding
                holder.rvCutoutList.smoothScrollToPosition(position)
            }

            else -> {
                val fragment = target as RelightFragment
                fragment.ensurePretreatment(position)
            }
        }
    }
}
