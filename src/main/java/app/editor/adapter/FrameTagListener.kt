package app.editor.adapter

import android.graphics.Bitmap
import com.alnolix.midaza.widget.recycleview.adapter2.XBaseViewHolder
import request.ImageRequestListener
import target.ImageTarget
import app.transform.DataSource
import engine.LoadError

/**
 * Stores the outcome of the last load on the item view tag: -1 on failure, 1 when the bitmap
 * arrives.
 */
class FrameTagListener(val holder: XBaseViewHolder) : ImageRequestListener<Bitmap> {
    override fun onLoadFailed(e: LoadError?, target: ImageTarget<Bitmap>) { holder.itemView.setTag(-1) }
    override fun onResourceReady(resource: Bitmap?, model: Any, dataSource: DataSource) { holder.itemView.setTag(1) }
}
