/*
 * Runnable that smooth-scrolls the eyebrow list to a fixed position, skipping the scroll when that
 * list view is null.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentBottomEyebrowBinding

class EyebrowScrollTask(val eyebrowFragment: EyebrowMakeupFragment, private val position: Int) : Runnable {
    override fun run() {
        (eyebrowFragment.binding!! as FragmentBottomEyebrowBinding).rvEyebrowList?.smoothScrollToPosition(position)
    }
}
