/*
 * Gives a view a rounded-rectangle outline over its full bounds. The corner radius is the host's
 * thumbRadius, read at each outline query.
 */
package app.editor.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class ExpandRatioOutlineProvider(val host: MakeupResourceAdapter2) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(
            0,
            0,
            view.width,
            view.height,
            host.thumbRadius.toFloat()
        )
    }
}
