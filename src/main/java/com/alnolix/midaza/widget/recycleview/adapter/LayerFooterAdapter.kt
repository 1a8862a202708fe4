/*
 * Binds layer rows for a RecyclerView through BaseQuickAdapter. Each row inflates the shared
 * layer-item layout and loads the layer's assetPath through Glide as a centre-cropped thumbnail
 * with rounded corners. It then switches off the row's controls: the visibility and move icons and
 * the unlock part are passed to ViewVisibilityUtils, and the lock icon is set and disabled. The
 * binding is stored on FooterHolder when the row is created, so onBindViewHolder reaches the views
 * without looking them up again.
 */
package com.alnolix.midaza.widget.recycleview.adapter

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
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.databinding.ItemLayerEditLayoutBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.chad.library.adapter4.BaseQuickAdapter
import midaza.bodyeditor.faceapp.R

/**
 * The rows under the layer list in the layer panel: the photo layers of the scene, shown with
 * their thumbnail and a lock; they can't be hidden, moved or dragged.
 */
class LayerFooterAdapter : BaseQuickAdapter<TextureLayer, RecyclerView.ViewHolder>() {
    /**
     * The 6 dp corner radius is converted to pixels once per adapter. It uses the application
     * context because a field initialiser has no view or parent to take a context from.
     */
    private val cornerRadius = DisplayUtils.dpToPx(AppApplication.mContext, 6f).toFloat()

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemLayerEditLayoutBinding.inflate(LayoutInflater.from(context), parent, false)
        return FooterHolder(binding.root).apply { this.binding = binding }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: TextureLayer?) {
        val binding = (holder as FooterHolder).binding
        // When the item or its assetPath is null, no Glide request is made for this bind.
        item?.assetPath?.let { path ->
            Glide.with(context).load(path)
                .placeholder(ColorDrawable(Color.parseColor("#22000000")))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(CenterCrop(), GranularRoundedCorners(cornerRadius, cornerRadius, cornerRadius, cornerRadius))
                .into(binding.imageThumbnail)
        }
        ViewVisibilityUtils.makeInvisible(binding.imageVisible)
        ViewVisibilityUtils.makeInvisible(binding.imageMove)
        ViewVisibilityUtils.hide(binding.unlockLayout)
        // Disabled so the lock can't be toggled on these rows. The lock image is set on every bind
        // because a holder may be reused from another row.
        binding.imageLock.isEnabled = false
        binding.imageLock.setImageResource(R.drawable.icon_layers_lock)
    }

    class FooterHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * lateinit because onCreateViewHolder assigns it in apply right after constructing the
         * holder; reading it before that throws.
         */
        lateinit var binding: ItemLayerEditLayoutBinding
    }
}
