package app.editor.adapter

import android.graphics.drawable.Drawable
import uikit.hide

/**
 * Each instance is tied to a single holder, and that holder's placeholder view is the one hidden.
 */
class PlaceholderRequestListener(
    val holder: CartoonInfoAdapter.CartoonInfoViewHolder
) : e5.g_2<Drawable> {
    override fun b(
        resource: Drawable?,
        model: Any,
        dataSource: m4.a_2
    ) {
        // 图片加载成功时隐藏占位符
        holder.binding.placeholderError.hide()
    }

    override fun a(
        e: o4.s_2?,
        target: f5.i_2<Drawable>
    ) {
    }
}
