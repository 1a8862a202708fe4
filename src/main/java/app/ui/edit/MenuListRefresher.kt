/*
 * Refreshes the bottom edit fragment's master menu. It picks the position to select and lays out
 * the RecyclerView with centring edge spacing, then moves the adapter's highlight. Finally it
 * passes the chosen item to the retouch and panel-state view models. A delayed task runs on the
 * host handler 200 ms after everything else.
 */
package app.ui.edit

import androidx.recyclerview.widget.RecyclerView
import app.collage.SimpleMenuItem2
import app.editor.adapter.BottomResTextAdapter2
import app.labels.LabelNumbers
import app.menu.BaseMenuItem
import app.screen.ScreenUtils
import app.spacing.EdgeSpacingDecoration
import app.viewmodel3.PanelStateViewModel
import com.alnolix.midaza.databinding.FragmentBottomEditBinding
import com.alnolix.midaza.widget.recycleview.layoutmanager.CenterLayoutManager
import midaza.bodyeditor.faceapp.R

// Fills the master list and selects the item matching the pending face labels, if there is one
class MenuListRefresher(private val fragment: BottomEditFragment) : Function2<List<SimpleMenuItem2>, Int, Unit> {
    override fun invoke(list: List<SimpleMenuItem2>, defaultPosition: Int) {
        var position = defaultPosition
        val host = fragment
        val className = host.getPendingFaceLabels()
        val adapter: BottomResTextAdapter2 = host.layoutAdapter
        var matchedIndex: Int? = null
        if (className != null) {
            // The pending label is turned into a number through LabelNumbers. If no number comes
            // back, or no item matches it, defaultPosition is kept and nothing is scrolled.
            val number = LabelNumbers.valueAt(2, className)
            if (number != null) {
                val targetId = number.toInt()
                // Items are matched on minWidth, and the first equal entry wins.
                val i = list.indexOfFirst { (it as SimpleMenuItem2).minWidth == targetId }
                if (i >= 0) {
                    matchedIndex = i
                }
            }
        }
        matchedIndex?.let { position = it }
        adapter.submitList(list)
        val screenWidth = ScreenUtils.getScreenWidth(host.context)
        var spacing = host.resources.getDimension(R.dimen.dp_11).toInt()
        if (list.isNotEmpty()) {
            val itemWidth = host.resources.getDimension(R.dimen.dp_65).toInt()
            // For example, a 1080 px screen with three 195 px items leaves 495 px. If the base
            // spacing is 33 px, 495 > 66, so each edge gets 247 px and the row sits centred.
            val remaining = screenWidth - list.size * itemWidth
            if (remaining > spacing * 2) {
                spacing = (remaining / 2.0f).toInt()
            }
        }
        val rvMasterList: RecyclerView = (host.binding as FragmentBottomEditBinding).rvMasterList
        val itemDecorationCount = rvMasterList.itemDecorationCount
        for (index in 0 until itemDecorationCount) {
            rvMasterList.removeItemDecorationAt(index)
        }
        val context = rvMasterList.context
        rvMasterList.layoutManager = CenterLayoutManager(context, 0, false)
        rvMasterList.adapter = adapter
        rvMasterList.context
        rvMasterList.addItemDecoration(EdgeSpacingDecoration(0, spacing))
        val previous = adapter.selectedPosition
        // Both the old and new rows are refreshed so the old highlight clears. A negative new
        // position skips only its own refresh.
        if (previous != position) {
            adapter.selectedPosition = position
            if (position >= 0) {
                adapter.notifyItemChanged(position)
            }
            adapter.notifyItemChanged(previous)
        }
        // Only a label match scrolls, so a plain default position keeps the current scroll.
        matchedIndex?.let {
            host.scrollToItem(it)
        }
        // The list.indices guard means an empty list or an out-of-range position sends nothing to
        // the view models.
        if (position in list.indices) {
            host.getRetouchViewModel().updateDefaultItemNode(position, list[position] as BaseMenuItem, 550L)
            val value = host.compareViewModel.value as PanelStateViewModel
            val item = list[position] as SimpleMenuItem2
            value.maskLiveData.postValue(item)
        }
        host.handler.postDelayed(androidx.lifecycle.j0_2(host, 1), 200L)
    }
}
