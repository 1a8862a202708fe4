package app.editor.adapter

import android.graphics.Bitmap
import com.alnolix.midaza.widget.recycleview.adapter2.XBaseViewHolder
import request.ImageRequestListener
import target.ImageTarget
import app.transform.DataSource
import engine.LoadError

/**
 * Records the last load result on the item view tag: -1 after a failure, 1 once the bitmap is
 * ready.
 */
class PlaceholderTagListener(val holder: XBaseViewHolder) : ImageRequestListener<Bitmap> {
    override fun onLoadFailed(e: LoadError?, target: ImageTarget<Bitmap>) { holder.itemView.setTag(-1) }
    override fun onResourceReady(resource: Bitmap?, model: Any, dataSource: DataSource) { holder.itemView.setTag(1) }
}
