/*
 * Outlines a view as a rounded rectangle over its full bounds, using radiusLarge from the owning
 * MakeupResourceAdapter3 as the corner radius.
 */
package app.editor.adapter

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider

internal class GalleryOutlineProvider(
  private val owner: MakeupResourceAdapter3,
) : ViewOutlineProvider() {

  override fun getOutline(view: View, outline: Outline) {
    outline.setRoundRect(
      0,
      0,
      view.width,
      view.height,
      owner.radiusLarge,
    )
  }
}
