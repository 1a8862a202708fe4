/*
 * Extends the rounded rectangle one cornerRadius below the view's bottom, so only the top corners
 * appear rounded; a height of 100 and a radius of 12 reach 112.
 */
package app.editor.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class TopOffsetOutlineProvider(
    val cornerAdapter: RelightAdapter
) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val width = view.width
        val height = view.height
        val radius = cornerAdapter.cornerRadius
        // 仅顶部偏移展示圆角
        outline.setRoundRect(0, 0, width, height + radius.toInt(), radius)
    }
}
