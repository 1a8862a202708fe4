package adapter

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.collage.ToggleGroupMenuItem
import app.edit2.EditMenuData
import com.chad.library.adapter4.BaseQuickAdapter
import midaza.bodyeditor.faceapp.R

/**
 * The AI muscle body parts (level 1 menu). A tap on the part already selected runs
 * onSelectedClick instead of the item click listener.
 */
class MusclePartAdapter : BaseQuickAdapter<ToggleGroupMenuItem, MusclePartAdapter.Holder>(EditMenuData.muscleItems) {
    var selectedPosition = -1
        private set

    var onSelectedClick: (() -> Unit)? = null

    fun setSelected(position: Int) {
        val old = selectedPosition
        selectedPosition = position
        if (old in items.indices) notifyItemChanged(old)
        if (position in items.indices) notifyItemChanged(position)
    }

    fun getSelectedItem(): ToggleGroupMenuItem? = items.getOrNull(selectedPosition)

    override fun onItemClick(v: View, position: Int) {
        if (position == selectedPosition) {
            onSelectedClick?.invoke()
        } else {
            super.onItemClick(v, position)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): Holder =
        Holder(menuItemView(context))

    override fun onBindViewHolder(holder: Holder, position: Int, item: ToggleGroupMenuItem?) {
        item ?: return
        // minHeight holds the name and order the icon of a menu item.
        bindMenuItem(holder.text, item.minHeight, item.order, position == selectedPosition)
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    companion object {
        /** One menu cell: the icon above the name, dp_65 wide. */
        @JvmStatic
        fun menuItemView(context: Context): TextView = TextView(context).apply {
            layoutParams = RecyclerView.LayoutParams(
                context.resources.getDimensionPixelSize(R.dimen.dp_65),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.CENTER
            textSize = 11f
            maxLines = 1
        }

        /** The selected cell is drawn fully opaque, the others faded. */
        @JvmStatic
        fun bindMenuItem(view: TextView, nameRes: Int, iconRes: Int, selected: Boolean) {
            view.setText(nameRes)
            view.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0)
            view.isSelected = selected
            view.alpha = if (selected) 1.0f else 0.5f
        }
    }
}
