/*
 * Clips a view to a rounded rectangle over its full bounds, reading the radius from the preset
 * adapter's cornerRadius.
 */
package app.editor.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class MakeupPresetOutlineProvider(val adapter: MakeupPresetAdapter) :
    ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(
            0, 0, view.width, view.height, adapter.cornerRadius
        )
    }

}
