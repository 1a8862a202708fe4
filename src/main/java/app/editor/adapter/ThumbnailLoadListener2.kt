/*
 * Marks a gallery holder's item view with the result of a bitmap load: tag 1 on success and -1 on
 * failure.
 */
package app.editor.adapter

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ThumbnailLoadListener2(val holder: GalleryAdapter.GalleryViewHolder) : RequestListener<Bitmap> {
    override fun onResourceReady(
        resource: Bitmap,
        model: Any,
        target: Target<Bitmap>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        holder.itemView.tag = 1
        // Returning false lets Glide deliver the bitmap to its target as usual.
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Bitmap>,
        isFirstResource: Boolean
    ): Boolean {
        holder.itemView.tag = -1
        // Returning false also leaves the failure display, such as an error drawable, to Glide.
        return false
    }
}
