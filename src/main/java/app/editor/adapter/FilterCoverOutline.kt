/*
 * Gives a view a rounded outline over its full bounds, using BlurThumbnailAdapter.coverRadius as
 * read on each outline query; it has effect only where the view clips to its outline.
 */
package app.editor.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class FilterCoverOutline(val adapter: BlurThumbnailAdapter) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(
            0,
            0,
            view.width,
            view.height,
            adapter.coverRadius.toFloat()
        )
    }

}
