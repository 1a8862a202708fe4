/*
 * Clips a view to a rounded rectangle over its full bounds, reading the radius from the adapter's
 * cornerRadius on every outline request.
 */
package app.editor.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

/**
 * 圆角裁剪
 */
class CornerOutlineProvider3(private val cornerConfig: MakeupResourceAdapter) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, cornerConfig.cornerRadius)
    }

}
