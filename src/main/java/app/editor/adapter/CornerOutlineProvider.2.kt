package app.editor.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class CornerOutlineProvider(private val adapter: HairColorAdapter) :
    ViewOutlineProvider() {

    /**
     * Rounds the full view bounds with the adapter's outlineRadius, so the clip matches the image
     * corners.
     */
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(
            0,
            0,
            view.width,
            view.height,
            adapter.outlineRadius
        )
    }
}
