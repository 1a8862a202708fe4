/*
 * A posted task that moves the tab indicator to pos with no offset. It does nothing if the
 * fragment is detached.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentBottomSkinDetailBinding

class TabScrollRunnable2(
    private val fragment: SkinDetailFragment,
    private val pos: Int
) : Runnable {
    override fun run() {
        fragment.run {
            if (isAdded) {
                binding!!.tabLayout.setScrollPosition(pos, 0f, true)
            }
        }
    }
}
