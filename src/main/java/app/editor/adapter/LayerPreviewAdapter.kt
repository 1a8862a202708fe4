/*
 * Shows a list of strings as rounded image thumbnails. onCreateViewHolder inflates the item layout
 * into a LayerPreviewHolder and stores its binding on it. onBindViewHolder then passes each string
 * to Glide as the load model and draws the result into imageThumbnail.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.image.DisplayUtils
import com.bumptech.glide.Glide
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemLayerPreviewLayoutBinding
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.chad.library.adapter4.BaseQuickAdapter

class LayerPreviewAdapter : BaseQuickAdapter<String, RecyclerView.ViewHolder>() {

    /**
     * Radius is computed once from 6f through DisplayUtils.dpToPx with the application context,
     * and is used for all four corners.
     */
    val cornerRadius =
        DisplayUtils.dpToPx(AppApplication.mContext, 6f)

    override fun onCreateViewHolder(
        context: Context,
        group: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding =
            ItemLayerPreviewLayoutBinding.inflate(LayoutInflater.from(context), group, false)
        // binding is lateinit on the holder, so it has to be set here before any bind reads it.
        return LayerPreviewHolder(binding.root).apply {
            this.binding = binding
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        item: String?
    ) {
        holder as LayerPreviewHolder
        // A null item returns early, so a recycled holder keeps whatever image it showed before.
        item ?: return
        val binding = holder.binding
        // CenterCrop runs before the corners are rounded, so the rounding is applied to the
        // cropped image. DiskCacheStrategy.RESOURCE stores that transformed result on disk. A flat
        // color fills the view while loading.
        Glide.with(context)
            .load(item)
            .placeholder(ColorDrawable(Color.parseColor("#22000000")))
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
            .transform(CenterCrop(), GranularRoundedCorners(cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat()))
            .into(binding.imageThumbnail)
    }

    class LayerPreviewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ItemLayerPreviewLayoutBinding
    }
}
