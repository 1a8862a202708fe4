/*
 * Clips a view to a rounded rectangle over its full bounds. The radius comes from the owner's
 * thumbRadius, which is read again each time the outline is requested.
 */
package app.editor.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class ResFrameOutline(val owner: MakeupResourceAdapter2) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, owner.thumbRadius.toFloat())
    }
}
