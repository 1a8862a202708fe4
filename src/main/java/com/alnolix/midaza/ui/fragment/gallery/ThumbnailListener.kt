package com.alnolix.midaza.ui.fragment.gallery

import android.graphics.Bitmap
import com.alnolix.midaza.widget.recycleview.adapter.base.XBaseViewHolder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Records the thumbnail load result on the item view tag, like the other gallery listeners: -1
 * after a failure, 1 once the bitmap is ready. The target is still updated either way.
 */
class ThumbnailListener(val holder: XBaseViewHolder) : RequestListener<Bitmap> {
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
        holder.itemView.tag = -1
        return false
    }

    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
        holder.itemView.tag = 1
        return false
    }
}
