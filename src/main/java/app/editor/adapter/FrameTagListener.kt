/*
 * Records the outcome of a Glide bitmap load on the row view's tag: -1 when the load fails and 1
 * when the bitmap is ready.
 */
package app.editor.adapter

import android.graphics.Bitmap
import com.alnolix.midaza.widget.recycleview.adapter2.XBaseViewHolder
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException

class FrameTagListener(val holder: XBaseViewHolder) : RequestListener<Bitmap> {
    /**
     * Both callbacks return false, so Glide still delivers the bitmap or the error drawable to the
     * target as usual.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean { holder.itemView.setTag(-1); return false }
    override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean { holder.itemView.setTag(1); return false }
}
