/*
 * Gives a view a rounded-rectangle outline of its full size, with the radius read from the
 * CartoonInfoAdapter's cornerRadius each time.
 */
package app.editor.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class RoundedOutlineProvider(val adapter: CartoonInfoAdapter) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0,
            view.width,
            view.height, adapter.cornerRadius.toFloat())
    }
}
