/*
 * Clips a view to a rounded rectangle over its full bounds. The radius comes from the owner's
 * cornerRadius, which is read again on each outline request.
 */
package app.editor.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RatioOutline(val owner: BaseResourceAdapter) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val r = owner.cornerRadius
        outline.setRoundRect(0, 0, view.width, view.height, r.toFloat())
    }
}
