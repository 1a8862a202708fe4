/*
 * Gives a view a rounded-rectangle outline covering its full size, with the radius read from the
 * owner's thumbnailRadius at each call.
 */
package app.editor.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundOutlineProvider3(
    @JvmField val owner: ResourceAdapter2
) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(
            0, 0, view.width, view.height,
            owner.thumbnailRadius.toFloat()
        )
    }
}
