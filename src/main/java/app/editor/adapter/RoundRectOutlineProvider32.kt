/*
 * Clips a view to a rounded rectangle over its full bounds, reading the radius from
 * CutoutBackgroundAdapter.cornerRadius on each outline request.
 */
package app.editor.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundRectOutlineProvider32(private val config: CutoutBackgroundAdapter) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, config.cornerRadius.toFloat())
    }
}
