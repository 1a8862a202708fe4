/*
 * Handles drag events for the preset rows of a MakeupPresetsManageFragment. At drag start the row
 * gives haptic feedback, closes its swipe menu, hides its divider and is lifted to translationZ 8
 * with an outline raised by 5 px. If any swipe menu is already open, the drag start only closes
 * that menu and flattens the row. At drag end the row drops back, the view model saves the
 * helper's item order in its own scope, and the visible dividers are reset. Moves are only logged.
 */
package app.ui

import android.graphics.Outline
import android.util.Log
import android.view.View
import android.view.ViewOutlineProvider
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.editor.adapter.MakeupPresetAdapter
import app.image.FeedbackHelper
import app.listener.ItemDragListener
import logging.Logger2
import app.ui.view.ViewVisibilityUtils
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.FragmentPresetsManageBinding
import com.alnolix.midaza.widget.EasySwipeMenuLayout
import kotlinx.coroutines.launch
import app.viewmodel3.updatePresetsCoroutine

class PresetDragCallback(private val owner: MakeupPresetsManageFragment) : ItemDragListener {

    override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Every holder passed in must be a MakeupPresetViewHolder, or the cast throws.
        val p = viewHolder as MakeupPresetAdapter.MakeupPresetViewHolder
        val itemBinding = p.binding
        val fragment = owner
        // An open swipe menu is closed instead of starting a drag
        if (EasySwipeMenuLayout.anyOpened) {
            EasySwipeMenuLayout.setOpened(false)
            p.itemView.translationZ = 0f
            p.itemView.outlineProvider = DraggingOutline()
            return
        }
        Logger2.log(Log.DEBUG, fragment.logTag, "drag start")

        FeedbackHelper.performFeedback(AppApplication.context)
        itemBinding.swipeMenuLayout.close()
        ViewVisibilityUtils.hide(itemBinding.divideLine)
        p.itemView.translationZ = 8f
        p.itemView.outlineProvider = LiftedOutline()
    }

    override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val fragment = owner
        Logger2.log(Log.DEBUG, fragment.logTag, "drag end")
        val presetViewHolder = viewHolder as MakeupPresetAdapter.MakeupPresetViewHolder
        presetViewHolder.itemView.translationZ = 0f
        val helper = fragment.presetsHelper
        val viewModel = fragment.viewModel
        val items = helper.items
        // The save is launched without waiting for it, so the divider reset below runs at once.
        viewModel.viewModelScope.launch {
            viewModel.updatePresetsCoroutine(items)
        }

        // Only the last item hides its divider line
        val itemCount = helper.itemCount
        // Rows that are not laid out return no view holder and are skipped. With 4 items,
        // positions 0 to 2 show their divider and position 3 hides it.
        for (i in 0 until itemCount) {
            val holder = fragment.binding.presetsList
                .findViewHolderForAdapterPosition(i)
            val presetHolder = holder as? MakeupPresetAdapter.MakeupPresetViewHolder
            if (presetHolder != null) {
                val itemBinding = presetHolder.binding
                if (i == helper.itemCount - 1) {
                    ViewVisibilityUtils.hide(itemBinding.divideLine)
                } else {
                    ViewVisibilityUtils.show(itemBinding.divideLine)
                }
            }
        }
    }

    override fun onItemMove(fromViewHolder: RecyclerView.ViewHolder, toViewHolder: RecyclerView.ViewHolder) {
        val fragment = owner
        Logger2.log(
            Log.DEBUG,
            fragment.logTag,
            "move from: ${fromViewHolder.bindingAdapterPosition} to: ${toViewHolder.bindingAdapterPosition}"
        )
    }

    /**
     * The outline matches the view bounds exactly and is used for a flattened row.
     */
    class DraggingOutline : ViewOutlineProvider() {
        override fun getOutline(view: View, o: Outline) {
            o.setRect(0, 0, view.width, view.height)
        }
    }

    /**
     * A top edge of -5 extends the outline 5 px above the view, so the raised row's shadow also
     * falls along its top.
     */
    class LiftedOutline : ViewOutlineProvider() {
        override fun getOutline(view: View, o: Outline) {
            o.setRect(0, -5, view.width, view.height)
        }
    }
}
