/*
 * Shows a list of ItemHolder images. onCreateViewHolder inflates the row binding and stores it on
 * an ImageHolder, and onBindViewHolder loads item.label into it through Glide. The bitmap is
 * decoded at item.item's width and height, shown without animation, cached on disk as the decoded
 * resource, and replaced by a placeholder while loading.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.alnolix.midaza.databinding.ItemMutipleImageBinding
import app.model.ItemHolder
import com.chad.library.adapter4.BaseQuickAdapter
import midaza.bodyeditor.faceapp.R
import com.bumptech.glide.load.engine.DiskCacheStrategy

class MultipleImageAdapter(list: List<ItemHolder>) :
    BaseQuickAdapter<ItemHolder, RecyclerView.ViewHolder>(list) {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: ItemHolder?) {
        item ?: return
        val holder = (holder as ImageHolder)
        val binding = holder.binding
        // Vertical scrolling inside each image view is turned off on every bind.
        binding.imiImageview.canVerticalScroll = false
        Glide.with(context)
            .asBitmap()
            .load(item.label)
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .placeholder(R.drawable.icon_place_holder)
            .override(
                item.item.width,
                item.item.height
            )
            .into(binding.imiImageview)
    }

    class ImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set in onCreateViewHolder right after construction; reading it earlier throws.
         */
        lateinit var binding: ItemMutipleImageBinding
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = ItemMutipleImageBinding.inflate(LayoutInflater.from(context), parent, false)
        return ImageHolder(binding.root).apply {
            this.binding = binding
        }
    }

}
