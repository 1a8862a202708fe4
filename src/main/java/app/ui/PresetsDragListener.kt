/*
 * Handles drag events for the preset list in PresetsManageFragment. Drag start has two paths. If a
 * swipe menu is open, it closes that menu and leaves the row flat. Otherwise it gives haptic
 * feedback, closes the row's menu, hides its divider and lifts the row with a shadow outline.
 * Moves are only logged. Drag end lowers the row, sends the current item order to the view model,
 * and refreshes the dividers on visible rows so that only the last one is hidden.
 */
package app.ui

import android.graphics.Outline
import android.util.Log
import android.view.View
import android.view.ViewOutlineProvider
import androidx.recyclerview.widget.RecyclerView
import app.editor.adapter.PresetAdapter
import app.image.FeedbackHelper
import app.listener.ItemDragListener
import logging.Logger2
import app.ui.view.hide
import app.ui.view.show
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.widget.EasySwipeMenuLayout

class PresetsDragListener(private val fragment: PresetsManageFragment) : ItemDragListener {

    override fun onItemMove(srcViewHolder: RecyclerView.ViewHolder, targetViewHolder: RecyclerView.ViewHolder) {
        // While a holder is being updated this can be NO_POSITION (-1). It is only used in the log
        // message.
        val from = srcViewHolder.bindingAdapterPosition
        val to = targetViewHolder.bindingAdapterPosition
        Logger2.log(
            Log.DEBUG,
            fragment.tag,
            "move from: $from to: $to"
        )
    }

    override fun onItemDragEnd(srcViewHolder: RecyclerView.ViewHolder, srcPosition: Int) {
        Logger2.log(Log.DEBUG,fragment.tag,"drag end")
        // The cast throws if the list ever holds another holder type.
        val viewHolder = srcViewHolder as PresetAdapter.PresetViewHolder
        viewHolder.itemView.translationZ = 0f
        // With no presetList, only the elevation reset above happens, and the new order isn't
        // saved.
        val presetList = fragment.presetList ?: return
        fragment.presetsViewModel.updatePresetsSequence(presetList.items)
        for (pos in 0 until presetList.itemCount) {
            // Rows that aren't currently laid out return null and are skipped.
            val holder = fragment.binding.presetsList.findViewHolderForAdapterPosition(pos)
                as? PresetAdapter.PresetViewHolder
            val presetHolder = holder ?: continue
            val binding = presetHolder.binding
            // With 5 items, only position 4 hides its divider, and positions 0 to 3 show theirs.
            if (pos == presetList.itemCount - 1) {
                binding.divideLine.hide()
            } else {
                binding.divideLine.show()
            }
        }
    }

    override fun onItemDragStart(srcViewHolder: RecyclerView.ViewHolder, srcPosition: Int) {
        val viewHolder = srcViewHolder as PresetAdapter.PresetViewHolder
        val binding = viewHolder.binding
        // This throws if presetList is null, which stops drag start before any view is changed.
        fragment.presetList!!
        // isOpened is read from the class rather than this row, so an open menu on any row sends
        // the drag down this branch.
        if (EasySwipeMenuLayout.isOpened) {
            fragment.presetList!!
            EasySwipeMenuLayout.setOpened(false)
            viewHolder.itemView.translationZ = 0f
            viewHolder.itemView.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    outline.setRect(
                        0,
                        0,
                        view.width,
                        view.height
                    )
                }
            }
        } else {
            Logger2.log(Log.DEBUG,fragment.tag,"drag start")
            FeedbackHelper.performFeedback(AppApplication.appContext)
            binding.swipeMenuLayout.close()
            binding.divideLine.hide()
            // The raised elevation, together with the outline below, draws the shadow on the
            // lifted row.
            viewHolder.itemView.translationZ = 8f
            viewHolder.itemView.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    // A top of -5 extends the outline 5 px above the view, so the shadow also
                    // shows along its upper edge.
                    outline.setRect(
                        0,
                        -5,
                        view.width,
                        view.height
                    )
                }
            }
        }
    }
}
