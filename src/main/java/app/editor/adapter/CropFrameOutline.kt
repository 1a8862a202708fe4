/*
 * Clips a view to a rounded rectangle over its full bounds. The corner radius is read from the
 * owner's thumbnailRadius each time the outline is requested.
 */
package app.editor.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class CropFrameOutline(val owner: ResourceAdapter2) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, owner.thumbnailRadius.toFloat())
    }
}
