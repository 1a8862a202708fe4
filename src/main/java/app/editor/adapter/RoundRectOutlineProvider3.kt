/*
 * Clips a view to a rounded rectangle over its full bounds, reading the radius from
 * HairColorAdapter2.cornerRadius on each outline request.
 */
package app.editor.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundRectOutlineProvider3(private val config: HairColorAdapter2) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, config.cornerRadius.toFloat())
    }
}
