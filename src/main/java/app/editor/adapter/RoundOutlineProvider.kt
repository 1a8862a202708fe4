/*
 * Rounds a view's outline over its full bounds. The radius is the adapter's cornerRadius as a
 * Float, read on each outline request.
 */
package app.editor.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundOutlineProvider(val config: CutoutGalleryAdapter) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, config.cornerRadius.toFloat())
    }
}
