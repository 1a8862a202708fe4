/*
 * Turns a captured bitmap into an active color-picker session on the cutout color screen. Invalid
 * bitmaps are dropped; otherwise the work runs on the main thread in the view's lifecycle scope,
 * so it is cancelled if the view is destroyed. The shared touch manager is enabled, switched to
 * mask mode and bound to a color-picker operation, and only after that is the operation given the
 * fragment's callback and the bitmap.
 */
package app.ui.edit

import android.graphics.Bitmap
import android.graphics.Color
import androidx.lifecycle.lifecycleScope
import app.capture2.BitmapCaptureListener
import app.image.ImageUtils
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.PreviewTouchHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import touchmode.DrawMode
import touchmode.TouchMode
import sollelia.MaskColorPicker

internal class CaptureBitmapListener(private val fragment: CutoutColorFragment) : BitmapCaptureListener {
    override fun onCaptureBitmap(bitmap: Bitmap) {
        if (!ImageUtils.isValid(bitmap)) return

        fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            GLTouchManager.getInstance().setDrawableEnabled(true)
            GLTouchManager.getInstance().setTouchEnabled(true)
            fragment.closePanelIfOpen()
            GLTouchManager.getInstance().mode = DrawMode.Mask
            // Binding has to come before the lookup below, because the picker is read back from
            // the touch callback that this call sets up.
            GLTouchManager.getInstance().bindMaskOperation(
                TouchMode.ColorPicker,
                PreviewTouchHandler.ConfigParams().apply {
                    this.enabled = true
                    this.active = true
                    this.index = 0
                    this.settings.run {
                        strokeColor = Color.parseColor("#FFFFFF")
                    }
                })
            (GLTouchManager.getInstance().touchCallback?.operation as? MaskColorPicker)?.apply {
                this.listener = fragment.callback
                this.setBitmap(bitmap)
            }
            fragment.showLoading(false)
        }
    }
}
