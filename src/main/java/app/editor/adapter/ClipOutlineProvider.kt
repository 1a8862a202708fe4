/*
 * Gives each view a rounded-rectangle outline over its full size, with corners set by the parent
 * adapter's coverRadius.
 */
package app.editor.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class ClipOutlineProvider(val mParent: RefineAdapter) : ViewOutlineProvider() {

    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, mParent.coverRadius)
    }
}
