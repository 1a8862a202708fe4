/*
 * Starts the rounded rectangle one cornerRadius above the view's top, so only its bottom corners
 * appear rounded; a radius of 12 gives a top of -12.
 */
package app.editor.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class NegativeOffsetOutlineProvider(
    val adapter: RelightAdapter
) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        // 负向偏移圆角裁剪：左、顶、右、底和圆角半径的计算
        val owner = adapter
        outline.setRoundRect(
            0,
            -owner.cornerRadius.toInt(),
            view.width,
            view.height,
            owner.cornerRadius
        )
    }
}
