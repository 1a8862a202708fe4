package app.ui.edit

import com.alnolix.midaza.databinding.FragmentBottomBodyBinding

/**
 * Jumps the body menu list to the given position without animation.
 */
class ScrollToPositionRunnable(
    private val fragment: BodyMenuFragment,
    private val position: Int
) : Runnable {

    override fun run() {
        (fragment.binding as FragmentBottomBodyBinding).rvMenuList.apply {
            layoutManager?.scrollToPosition(position)
        }
    }

}
