/*
 * Gives a view a rounded-rectangle outline over its full bounds, with the radius read from the
 * makeup resource adapter on each query.
 */
package app.editor.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundRectOutlineProvider(
    val adapter: MakeupResourceAdapter
) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        val width = view.width
        val height = view.height
        outline.setRoundRect(0, 0, width, height, adapter.cornerRadius)
    }
}
