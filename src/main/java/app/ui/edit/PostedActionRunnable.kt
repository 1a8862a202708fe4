/*
 * Runs deferred work chosen by kind; callers must pass the target and argument that match that
 * kind, because each branch casts them unchecked.
 */
package app.ui.edit

import app.edit.viewmodel.HslAdjustViewModel
import com.alnolix.midaza.databinding.FragmentBottomHslBinding

class PostedActionRunnable(private val kind: Int, private val target: Any, private val argument: Any) : Runnable {
    override fun run() {
        return when (kind) {
            0 -> {
                val fragment = target as HslFragment
                val update = argument as HslAdjustViewModel.HslUiState.Success
                // Kind 0 scrolls the HSL color list to the position held in the success state, and
                // does nothing if the list is absent.
                fragment.binding.colorList?.smoothScrollToPosition(update.position)
                Unit
            }
            else -> {
                // Any other kind runs the block on the value.
                val block = target as Function1<Any, Unit>
                block(argument)
                Unit
            }
        }
    }
}
