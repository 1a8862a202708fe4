/*
 * Turns a list of colour ints into circle views: onCreateViewHolder inflates a ColorHolder, and
 * onBindViewHolder casts the holder back to ColorHolder and sets the item's colour on it.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alnolix.midaza.databinding.ItemPattleHistoryColorBinding
import com.chad.library.adapter4.BaseQuickAdapter

/** History colours of the palette (colour ints), one circle per item. */
class PaletteHistoryColorAdapter : BaseQuickAdapter<Int, RecyclerView.ViewHolder>() {

    class ColorHolder(val binding: ItemPattleHistoryColorBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Every view type gets this same layout, inflated without attaching, since the RecyclerView
     * adds it.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ColorHolder(ItemPattleHistoryColorBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Int?) {
        /**
         * A null item leaves the recycled holder showing its previous colour.
         */
        item ?: return
        (holder as ColorHolder).binding.colorItem.setColor(item)
    }
}
