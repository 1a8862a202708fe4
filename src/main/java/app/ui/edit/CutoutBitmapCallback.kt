/*
 * Turns a captured bitmap into the source for mask colour picking on the cutout outline page.
 * Invalid bitmaps are dropped. Otherwise, on the main dispatcher, the shared GLTouchManager is
 * enabled, switched to mask drawing and bound to the colour picker mode. The resulting operation
 * then receives the fragment's colour listener and the bitmap before loading ends.
 */
package app.ui.edit

import android.graphics.Bitmap
import android.graphics.Color
import androidx.lifecycle.lifecycleScope
import app.capture2.BitmapCaptureListener
import app.image.ImageUtils
import touchmode.DrawMode
import touchmode.TouchMode
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.PreviewTouchHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import sollelia.MaskColorPicker

// Switches the preview to colour picking on the captured bitmap of the cutout outline page.
class CutoutBitmapCallback(
    @JvmField val owner: CutoutOutlineFragment
) : BitmapCaptureListener {
    override fun onCaptureBitmap(bitmap: Bitmap) {
        if (!ImageUtils.isValid(bitmap)) {
            return
        }

        // Scoped to the fragment's view lifecycle, so the work is cancelled if that view is
        // destroyed first.
        owner.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            GLTouchManager.getInstance().touchEnabled = true
            GLTouchManager.getInstance().isDrawableEnabled = true
            GLTouchManager.getInstance().mode = DrawMode.Mask
            GLTouchManager.getInstance().bindMaskOperation(
                TouchMode.ColorPicker,
                PreviewTouchHandler.ConfigParams().apply {
                    this.enabled = true
                    this.active = true
                    index = 0
                    settings.strokeColor = Color.parseColor("#FFFFFF")
                }
            )
            val callback = GLTouchManager.getInstance().touchCallback
            // If the bound operation is not a MaskColorPicker, the safe cast leaves the listener
            // and bitmap unset, but isLoading is still cleared.
            val operation = callback?.getOperation() as? MaskColorPicker
            if (operation != null) {
                operation.listener = owner.colorChangedListener
                operation.setBitmap(bitmap)
            }
            owner.isLoading = false
        }
    }
}
