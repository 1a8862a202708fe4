/*
 * Makes the outline a rounded rectangle over the whole view, reading the adapter's cornerRadius on
 * every outline request.
 */
package app.editor.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

internal class CutoutOutlineProvider(private val adapter: CutoutOutlineAdapter) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, adapter.cornerRadius.toFloat())
    }
}
