/*
 * Runnable that smooth-scrolls a list to a fixed position: kind 0 uses the eyelid list, any other
 * kind the eyebrow list. If the RecyclerView is null, it does nothing.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentBottomEyebrowBinding
import com.alnolix.midaza.databinding.FragmentMakeupEyeListLayoutBinding

class ScrollToPositionRunnable6(private val target: BaseEditFragment<*>, private val position: Int, private val kind: Int) :
    Runnable {
  override fun run() {
    when (kind) {
    0 -> {
        val binding = (target as EyelidListFragment).binding
        val recyclerView = binding.eyeEditList
        recyclerView?.smoothScrollToPosition(position)
      }
      else -> {
      val fragment = target as EyebrowMakeupFragment
            // The binding is cast explicitly to the eyebrow binding type so its list can be
            // reached.
            val binding = fragment.binding as FragmentBottomEyebrowBinding
            val recyclerView = binding.rvEyebrowList
            recyclerView?.smoothScrollToPosition(position)
      }
    }
  }
}
