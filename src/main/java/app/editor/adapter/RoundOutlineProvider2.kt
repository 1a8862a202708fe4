/*
 * Clips a view to a rounded rectangle covering its full width and height. The radius is read from
 * the adapter's outlineRadius on each outline request.
 */
package app.editor.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * 圆角轮廓提供者
 * 用于为缩略图设置圆角轮廓
 */
class RoundOutlineProvider2(
    val adapter: SkinFoundationAdapter
) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, adapter.outlineRadius)
    }
}
