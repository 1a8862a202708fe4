/*
 * Clips a view to a rounded rectangle covering its full size, reading the corner radius from
 * ResTextFrameAdapter each time the outline is requested.
 */
package app.editor.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundOutlineProvider4(val adapter: ResTextFrameAdapter) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(
            0, 0, view.width, view.height, adapter.cornerRadius
        )
    }
}
