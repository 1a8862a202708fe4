/*
 * Clears the canvas and, only when the owner is enabled and its handle bitmap is valid, draws two
 * vertical lines at the left and right handle x positions down the full container height. It adds
 * a filled band between them in some modes, and a handle bitmap on each line at the preview's
 * vertical center. Drawing is clipped to the owner's scope bounds, and both saves are restored
 * before returning.
 */
package sollelia

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import app.image.ImageUtils
import app.model2.Drawer

/**
 * Draws the scope lines, fill and handle buttons of a [ScopeMaskTouch].
 */
class SolleLiaDrawer(val owner: ScopeMaskTouch) : Drawer {

    override fun draw(canvas: Canvas) {
        // CLEAR wipes the previous frame first, so a disabled owner or an invalid bitmap leaves an
        // empty layer rather than stale lines.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        val outerSaveCount = canvas.save()
        val enabled = owner.enabled
        val buttonPaint = owner.strokePaint5
        val previewRect = owner.previewRect
        val strokePaint = owner.strokePaint
        if (!enabled) {
            canvas.restoreToCount(outerSaveCount)
            return
        }
        val buttonBitmap = owner.adjustButtonBitmap
        if (!ImageUtils.isValid(buttonBitmap)) {
            canvas.restoreToCount(outerSaveCount)
            return
        }
        val maskRect = owner.scopeBounds
        val saveCount = canvas.save()
        canvas.clipRect(maskRect)
        try {
            val mode = owner.mode
            // The band only shows in Main or ScopeSingle mode, and only once the owner has
            // recorded a scale or move.
            val showFill = (mode == TouchEffectState.Main || mode == TouchEffectState.ScopeSingle) && owner.wasScaled
            val left = owner.leftHandle.x
            val right = owner.rightHandle.x
            val bottom = owner.previewContainer.height.toFloat()
            if (showFill) {
                canvas.drawRect(left, 0.0f, right, bottom, owner.fillPaint)
            }
            canvas.drawLine(left, 0.0f, left, bottom, strokePaint)
            canvas.drawLine(right, 0.0f, right, bottom, strokePaint)
            // Shifting by buttonRadius on both axes centers the bitmap on the line at the
            // preview's vertical middle.
            canvas.drawBitmap(
                buttonBitmap,
                left - owner.buttonRadius,
                previewRect.centerY() - owner.buttonRadius,
                buttonPaint
            )
            canvas.drawBitmap(
                buttonBitmap,
                right - owner.buttonRadius,
                previewRect.centerY() - owner.buttonRadius,
                buttonPaint
            )
        } catch (e: Throwable) {
        }
        canvas.restoreToCount(saveCount)
        canvas.restoreToCount(outerSaveCount)
    }
}
