/*
 * Shows a grid of identical "add more photo" tiles, each with a height of a quarter of the screen
 * width. Binding does nothing with the Int items, so only the number of items matters.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.alnolix.midaza.databinding.ItemAddMorePhotoBinding

import app.image.DisplayUtils
import com.chad.library.adapter4.BaseQuickAdapter
class AddMorePhotoAdapter(context: Context) : BaseQuickAdapter<Int, RecyclerView.ViewHolder>() {

    /**
     * Computed once at construction from the given context. For example, a 1080 px wide screen
     * gives 270 px rows, and later width changes do not update it.
     */
    val itemHeight: Int = DisplayUtils.getScreenWidth(context) / 4

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemAddMorePhotoBinding.inflate(LayoutInflater.from(context), parent, false)
        return AddMorePhotoViewHolder(binding.root).apply {
            itemView.layoutParams = itemView.layoutParams.apply {
                height = itemHeight
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Int?) {
        holder as AddMorePhotoViewHolder
    }

    inner class AddMorePhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
