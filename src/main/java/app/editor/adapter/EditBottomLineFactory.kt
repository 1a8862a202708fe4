/*
 * Creates divider rows for a multi-item IntensityMenuItem adapter. Each holder is an empty holder
 * wrapped around an inflated bottom-line layout, so onBind has no work to do.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.midaza.databinding.ItemEditBottomLineBinding
import com.chad.library.adapter4.BaseMultiItemAdapter
import app.collage.IntensityMenuItem

class EditBottomLineFactory : BaseMultiItemAdapter.OnMultiItemAdapterListener<IntensityMenuItem, RecyclerView.ViewHolder> {
    override fun onCreate(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToParent is false because RecyclerView adds the item view to the parent itself.
        val binding = ItemEditBottomLineBinding.inflate(LayoutInflater.from(context), parent, false)
        return ResAdapter.EmptyViewHolder(binding.root)
    }

    // Divider rows have nothing to bind.
    override fun onBind(holder: RecyclerView.ViewHolder, i: Int, item: IntensityMenuItem?) {
    }
}
