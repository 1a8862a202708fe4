package app.editor.adapter

import android.graphics.Bitmap

class ThumbnailLoadListener2(val holder: GalleryViewHolder) : e5.g_2<Bitmap> {
    override fun b(
        resource: Bitmap?,
        model: Any,
        dataSource: m4.a_2
    ) {
        // Sets the row's tag to 1, which code reading the tag can tell apart from the -1 set in
        // `a`.
        holder.itemView.tag = 1
    }

    override fun a(
        e: o4.s_2?,
        target: f5.i_2<Bitmap>
    ) {
        holder.itemView.tag = -1
    }
}
