/*
 * Lists texture layers for the layer panel, each row showing a center-cropped thumbnail with
 * rounded corners, loaded with Glide from the layer's assetPath. Items are typed Any and cast to
 * TextureLayer while binding. Every bound row gets the same fixed controls: the visibility and
 * move icons invisible, the unlock area hidden, and the lock icon disabled at half opacity.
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
import app.model2.TextureLayer
import app.ui.view.ViewVisibilityUtils
import com.bumptech.glide.Glide
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemLayerEditLayoutBinding
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import midaza.bodyeditor.faceapp.R
import com.chad.library.adapter4.BaseQuickAdapter
import app.widget.PagerSnapConfig
class LayerEditAdapter: BaseQuickAdapter<Any, RecyclerView.ViewHolder>() {
    /**
     * Pixel radius from 6dp, computed once from the application context and shared by every
     * thumbnail.
     */
    private val cornerRadius =  DisplayUtils.dpToPx(AppApplication.mContext, 6f)

    /** Long-press drag of the rows up and down; the layer panel attaches it and its drag callback. */
    val dragHelper = PagerSnapConfig().apply {
        dragFlags = 3
        adapter = this@LayerEditAdapter
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int, item: Any?) {
        // A null item leaves the row cleared with no further changes; an item of another type
        // throws ClassCastException.
        val layer = item as TextureLayer?
        val h = holder as LayerHolder
        val binding = h.binding
        // Cancels any load still pending for the recycled view, so a late result cannot land on
        // this row. It also stops a layer with no assetPath from showing an earlier thumbnail.
        Glide.with(context).clear(binding.imageThumbnail)
        layer?.let {
            it.assetPath?.let { url->
                val ctx = context
                val radius = cornerRadius.toFloat()
                Glide.with(ctx).load(url).apply {
                    val drawable = ColorDrawable(Color.parseColor("#22000000"))
                    placeholder(drawable)
                    // ALL caches both the source and the cropped, rounded result, so rebinding the
                    // same path can skip decoding.
                    diskCacheStrategy(DiskCacheStrategy.ALL)
                    transform(
                        CenterCrop(),
                        GranularRoundedCorners(
                            radius,
                            radius,
                            radius,
                            radius
                        )
                    )
                }
                    .into(binding.imageThumbnail)
            }
            ViewVisibilityUtils.makeInvisible(binding.imageVisible)
            ViewVisibilityUtils.makeInvisible(binding.imageMove)
            ViewVisibilityUtils.hide(binding.unlockLayout)
            binding.imageLock.isEnabled = false
            binding.imageLock.alpha = 0.5f
           binding.imageLock.setImageResource(R.drawable.icon_layers_lock)
        }
    }


    override fun onCreateViewHolder(ctx: Context, p: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemLayerEditLayoutBinding.inflate(
            LayoutInflater.from(ctx), p, false
        )
        // The binding is set right after construction; binding is lateinit, so reading it before
        // this point would throw.
        return LayerHolder(binding.root).apply {
            this.binding = binding
        }
    }

    class LayerHolder(itemView: View) : RecyclerView.ViewHolder(itemView)  {
        lateinit var binding: ItemLayerEditLayoutBinding
    }
}
