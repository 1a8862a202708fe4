/*
 * Marks a gallery cell's itemView tag as -1 when its bitmap fails to load and as 1 when it loads.
 */
package app.editor.adapter

import android.graphics.Bitmap
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ThumbnailLoadListener(
    val holder: GalleryAdapter.GalleryViewHolder
) : RequestListener<Bitmap> {

    override fun onLoadFailed(loadError: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
        holder.itemView.tag = -1
        // Returning false in both callbacks leaves Glide's own handling of the target unchanged.
        return false
    }

    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, source: DataSource, isFirstResource: Boolean): Boolean {
        holder.itemView.tag = 1
        return false
    }

}
