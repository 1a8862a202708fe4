/*
 * Glide listener for a CartoonInfoAdapter row: a successful load hides the row's placeholderError
 * view, and a failed load leaves that view as it was. Both callbacks return false, so Glide still
 * hands the image or the error to the target as usual.
 */
package app.editor.adapter

import android.graphics.drawable.Drawable
import app.ui.view.hide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class PlaceholderRequestListener(
    val holder: CartoonInfoAdapter.CartoonInfoViewHolder
) : RequestListener<Drawable> {
    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        // 图片加载成功时隐藏占位符
        holder.binding.placeholderError.hide()
        return false
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }
}
