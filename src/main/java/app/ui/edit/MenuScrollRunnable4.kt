/*
 * Runs once to bring the brush menu to a position and reveal the brush panel. It scrolls the menu
 * list; if the adapter has an item there, it releases the colour picker, moves the selection and
 * applies that item. Then it requests the compare/undo-redo menu, re-enables GL touch, shows the
 * colour container and menu list, opens the coordinator brush page, refreshes brush parameters and
 * schedules a delayed action after 200 ms. Last, it reports the selection to the brush view model.
 */
package app.ui.edit

import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.midaza.databinding.FragmentBottomBrushBinding
import app.collage.NamedMenuItem
import app.menu.BaseMenuItem
import app.viewmodel3.CoordinatorViewModel2
import app.compare.CompareMode
import app.coordinator.CoordinatorBrushFragment

class MenuScrollRunnable4(
    val owner: BrushFragment,
    val position: Int,
    val items: List<*>
) : Runnable {

    override fun run() {
        val fragment = owner
        val menuList: RecyclerView = fragment.binding!!.menuList
        menuList.scrollToPosition(position)
        val menuAdapter = fragment.menuAdapter
        val brushItem = menuAdapter.items.getOrNull(position)
        if (brushItem != null) {
            fragment.releaseColorPicker()
            val previousPosition = menuAdapter.selectedPosition
            if (previousPosition != position) {
                menuAdapter.selectedPosition = position
                if (position >= 0) menuAdapter.notifyItemChanged(position)
                menuAdapter.notifyItemChanged(previousPosition)
            }
            fragment.applyBrushItem(brushItem)
        }
        fragment.getUnlockViewModel().requestMenuEvent(CompareMode.CompareAndUndoRedo)
        fragment.rightCallback?.invoke()
        GLTouchManager.getInstance().setTouchEnabled(true)
        fragment.showPanel()
        val colorContainer: ConstraintLayout =
            fragment.binding!!.colorContainer
        fragment.postVisibility(colorContainer, true)
        val menuListView: RecyclerView = fragment.binding!!.menuList
        fragment.postVisibility(menuListView, true)
        fragment.sizeViewModel.launchShowCoordinatePage(
            CoordinatorBrushFragment::class.java
        )
        fragment.updateBrushParams(fragment.getBrushViewModel().brushSettings.brushMode)
        fragment.handler.postDelayed(DelayedActionRunnable(0, fragment), 200L)
        // This indexes the runnable's own items list without a bounds check, so position must be
        // valid there even when the adapter had no item at it.
        fragment.getBrushViewModel().selectMenuItem(
            position,
            items[position] as BaseMenuItem,
            300L
        )
    }
}
