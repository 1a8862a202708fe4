/*
 * Runnable that smooth-scrolls the eyebrow list to the given position, skipped if the list is
 * null.
 */
package app.ui.edit

class EyebrowScrollTask2(private val fragment: EyebrowMakeupFragment, private val targetPosition: Int) : Runnable {
    override fun run() {
        (fragment.binding as com.alnolix.midaza.databinding.FragmentBottomEyebrowBinding).rvEyebrowList?.smoothScrollToPosition(targetPosition)
    }
}
