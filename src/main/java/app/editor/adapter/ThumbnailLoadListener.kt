package app.editor.adapter

import android.graphics.Bitmap

/**
 * Records the thumbnail load result on the holder's item view tag: -1 after a failure, 1 after a
 * success.
 */
class ThumbnailLoadListener(
    val holder: GalleryAdapter.GalleryViewHolder
) : e5.g_2<Bitmap> {

    override fun a(loadError: o4.s_2?, target: f5.i_2<Bitmap>) {
        holder.itemView.tag = -1
    }

    override fun b(resource: Bitmap, model: Any, source: m4.a_2) {
        holder.itemView.tag = 1
    }

}
