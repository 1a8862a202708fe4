/*
 * Runnable that jumps the curve list to a fixed position without animation; it requires that
 * list's layout manager to be a CenterLayoutManager.
 */
package app.ui.edit

import com.alnolix.midaza.databinding.FragmentCurveListBinding
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager

class CurveListScroller(
    val owner: CurvesFragment,
    val position: Int,
) : Runnable {
    override fun run() {
        val rvCurveList = owner.binding.rvCurveList
        val layoutManager = rvCurveList.getLayoutManager() as CenterLayoutManager
        layoutManager.scrollToPosition(position)
    }
}
