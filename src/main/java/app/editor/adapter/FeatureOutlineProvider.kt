/*
 * Rounds a view's outline over its full bounds with the adapter's cornerRadius, read each time the
 * outline is requested.
 */
package app.editor.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

internal class FeatureOutlineProvider(private val adapter: CurveAdapter) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, adapter.cornerRadius.toFloat())
    }
}
