/*
 * Forwards a mask bitmap to AreaAdjustFragment as a bitmap request, then posts an alpha request
 * built from the cached dominant color.
 */
package app.ui.edit

import android.graphics.Bitmap
import app.events.model.MaskRequest
import app.background.ColorCacheHolder

class MaskOverlayCallback(private val owner: AreaAdjustFragment) : Function2<Bitmap, Float, Unit> {
    override fun invoke(maskBitmap: Bitmap, alpha: Float) {
        val bitmapRequest = MaskRequest.Bitmap(maskBitmap)
        owner.postRequest(bitmapRequest)
        val target = owner
        val color = ColorCacheHolder.getInstance().dominantColor
        // Strength falls as alpha rises: alpha 0 gives 0.6, alpha 0.5 gives 0.3 and alpha 1 gives
        // 0.
        val strength = (1f - alpha) * 0.6f

        val alphaRequest = MaskRequest.Alpha(color, strength)
        target.postRequest(alphaRequest)
    }
}
