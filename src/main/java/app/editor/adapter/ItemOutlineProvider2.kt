/*
 * Clips a view to a rounded rectangle over its full bounds, reading the owning
 * ResourceListAdapter's thumbnailRadius each time the outline is computed.
 */
package app.editor.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class ItemOutlineProvider2(
    val owner: ResourceListAdapter,
) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(
            0,
            0,
            view.width,
            view.height,
            owner.thumbnailRadius
        )
    }
}
