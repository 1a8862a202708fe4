/*
 * Rounds a view's outline over its full bounds. The radius comes from the adapter's radiusLarge
 * each time the outline is computed.
 */
package app.editor.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

class CardOutlineProvider(val config: MakeupResourceAdapter3) : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, config.radiusLarge)
    }
}
