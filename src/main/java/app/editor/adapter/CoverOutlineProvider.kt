/*
 * Gives a view a rounded-rectangle outline that covers its full size, with the radius read from
 * the given HairColorAdapter3's cornerRadius each time.
 */
package app.editor.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class CoverOutlineProvider(val cornerRadius: HairColorAdapter3) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0,
            view.width,
            view.height, cornerRadius.cornerRadius.toFloat())
    }
}
