/*
 * Follows drags on a ColourDiskView for ColorPaletteFragment. Start and change events paint the
 * colour indicator and post a SelectionEvent carrying the colour and the code 6 on the EventBus;
 * the end event hides the indicator layout. On a change with a touch point, the layout is made
 * visible and moved above the finger, with the position held inside the palette's bounds.
 * Positions come from the fragment's containerLocation and paletteLocation arrays, read right
 * after updatePaletteOffset is called.
 */
package app.ui.edit

import android.view.View
import app.events.EventBus
import app.events.model.SelectionEvent
import app.ui.view.DimensionUtils
import com.alnolix.midaza.databinding.FragmentColorPaletteLayoutBinding
import com.alnolix.midaza.widget.ColourDiskView

/**
 * Moves the colour indicator of [ColorPaletteFragment] while the user drags on the colour disk.
 */
class ColourDiskListener(
    val owner: ColorPaletteFragment,
) : ColourDiskView.OnColorChangedListener {

    override fun onColorStart(color: Int) {
        val self = owner

        // Once backPressed is set, start events neither paint nor post, while the end event still
        // hides the layout.
        if (self.backPressed) return

        self.binding.colorIndicatorView
            .setBackgroundColor(color)

        // The returned instance is not used; post is called on the EventBus type itself.
        EventBus.getInstance()
        EventBus.post(SelectionEvent(color, 6))
    }

    override fun onColorEnd() {
        val self = owner
        self.binding.colorIndicatorLayout
            .setVisibility(View.GONE)
    }

    override fun onColorChanged(color: Int, touchPoint: FloatArray?) {
        val self = owner

        if (self.backPressed) return

        // Without a touch point the indicator stays where it is, but the colour is still posted.
        if (touchPoint != null) {
            val indicatorLayout = self.binding
                .colorIndicatorLayout
            if (indicatorLayout.getVisibility() == View.GONE) {
                indicatorLayout.setVisibility(View.VISIBLE)
            }

            ColorPaletteFragment.updatePaletteOffset(self)

            val centerX = touchPoint[0]
            val centerY = touchPoint[1]

            // The touch point is turned into container coordinates by subtracting the container's
            // on-screen origin.
            val offsetX = centerX - self.containerLocation[0]
            val offsetY = centerY - self.containerLocation[1]

            val paletteLeft = self.paletteLocation[0].toFloat()
            val paletteTop = self.paletteLocation[1].toFloat()
            val paletteRight = paletteLeft + self.binding
                .viewPalette.getWidth()
            val paletteBottom = paletteTop + self.binding
                .viewPalette.getHeight()

            val halfWidth = DimensionUtils.dpToPixels(48.0f) / 2.0f
            val indicatorHeight = DimensionUtils.dpToPixels(60.0f)

            // Keep the indicator above the finger and inside the palette bounds
            val clampedLeft = offsetX.coerceIn(paletteLeft, paletteRight) - halfWidth
            // Example: if dpToPixels gives 2 px per dp, halfWidth is 48 and indicatorHeight 120; a
            // touch at y=50 with paletteTop 100 is pulled to 100, giving a top of 100 − 48 − 120 =
            // −68.
            val clampedTop = offsetY.coerceIn(paletteTop, paletteBottom) - halfWidth - indicatorHeight

            // Translation is the target minus the layout's own left and top, so each event places
            // the layout absolutely instead of adding to the previous offset.
            indicatorLayout.setTranslationX(
                clampedLeft - self.binding.colorIndicatorLayout.getLeft()
            )
            indicatorLayout.setTranslationY(
                clampedTop - self.binding.colorIndicatorLayout.getTop()
            )

            self.binding.colorIndicatorView
                .setBackgroundColor(color)
        }

        EventBus.getInstance()
        EventBus.post(SelectionEvent(color, 6))
    }
}
