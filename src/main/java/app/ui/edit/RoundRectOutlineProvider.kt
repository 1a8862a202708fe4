/*
 * Clips a view to its full bounds, with corners rounded by 10 dp converted to pixels on each
 * outline request.
 */
package app.ui.edit

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import app.ui.view.DimensionUtils

class RoundRectOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val f = DimensionUtils.dpToPixels(10f)
        outline.setRoundRect(0, 0, view.width, view.height, f.toFloat())
    }
}
