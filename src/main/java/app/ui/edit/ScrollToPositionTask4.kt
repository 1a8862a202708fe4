/*
 * Runnable whose type picks the scroll: 0 smooth-scrolls the dimple fragment's mark list to
 * position, doing nothing when markEditList is null; any other type passes target and position to
 * v6_2.a.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentMakeupMarkListLayoutBinding
import com.inmobi.media.v6_2

class ScrollToPositionTask4(private val target: Any, private val position: Int, private val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                (target as MakeupDimpleFragment).let {
                    it.binding!!.markEditList?.smoothScrollToPosition(position)
                }
            }

            else -> {
                v6_2.a(target as v6_2, position)
            }
        }
    }
}
