/*
 * Gives a view a rounded-rectangle outline covering its full size, with a 14 dp corner radius
 * converted against the layer manager's activity on each call.
 */
package app.dialog4

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import app.image.DisplayUtils

class RoundOutlineProvider(private val layerManager: LayerManager) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val width = view.width
        val height = view.height
        val cornerRadius = DisplayUtils.dpToPx(layerManager.activity, 14f)
        outline.setRoundRect(0, 0, width, height, cornerRadius.toFloat())
    }
}
