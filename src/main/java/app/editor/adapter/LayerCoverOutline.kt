/*
 * Gives a view a rounded outline over its full bounds, using ResourceAdapter2.thumbnailRadius as
 * read on each outline query; it has effect only where the view clips to its outline.
 */
package app.editor.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class LayerCoverOutline(val adapter: ResourceAdapter2) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(
            0,
            0,
            view.width,
            view.height,
            adapter.thumbnailRadius.toFloat()
        )
    }

}
