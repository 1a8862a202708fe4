/*
 * Outlines the whole view as a rounded rectangle, reading the adapter's thumbnailRadius each time
 * the outline is requested.
 */
package app.editor.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundOutlineProvider5(val adapter: ResourceListAdapter) :
    ViewOutlineProvider() {
    override fun getOutline(view: View, outLine: Outline) {
        outLine.setRoundRect(0, 0, view.width, view.height, adapter.thumbnailRadius)
    }
}
