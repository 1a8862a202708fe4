/*
 * Checks the bitmap, then resets the brush editor and clears and hides its doodle layer. It then
 * switches the shared GL touch manager to mask drawing with a color-picker operation and gives
 * that picker the bitmap and the editor's color listener. The picker is read from touchCallback
 * only after bindMaskOperation, so the bind must come first. An invalid bitmap makes run do
 * nothing.
 */
package app.ui.edit

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import app.image.ImageUtils
import touchmode.DrawMode
import touchmode.TouchMode
import sollelia.MaskColorPicker
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.PreviewTouchHandler

class BitmapReadyRunnable(val bitmap: Bitmap, val editor: BrushFragment) :
    Runnable {
    override fun run() {
        if (ImageUtils.isValid(bitmap)) {
            val editor = editor

            editor.refreshBrushParams()
            editor.resetToBrushMode()
            val brushLayerHolder = editor.brushLayerHolder

            // Drop everything drawn so far before switching to the color picker
            val layerView = brushLayerHolder.doodleView
            if (layerView != null) {
                layerView.touchState.reset()
                layerView.strokeState.selectedItem = null
                layerView.editState.clearDraft()
                layerView.brushSettings = null
                layerView.visibility = View.GONE
            }

            GLTouchManager.getInstance().setMode(DrawMode.Mask)
            val touchManager = GLTouchManager.getInstance()
            val touchMode = TouchMode.ColorPicker
            val params = PreviewTouchHandler.ConfigParams()
            params.enabled = true
            params.active = true
            params.index = 0
            // The picker is bound enabled, active, at index 0, with an opaque white fill color.
            params.settings.fillColor = Color.parseColor("#FFFFFF")
            touchManager.bindMaskOperation(touchMode, params)

            val maskColorPicker = touchManager.touchCallback?.getOperation()

            // Only a MaskColorPicker operation gets the listener and the bitmap. Any other
            // operation, or none, is left untouched.
            if (maskColorPicker != null && maskColorPicker is MaskColorPicker) {
                maskColorPicker.listener = editor.colorChangeListener
                maskColorPicker.setBitmap(bitmap)
            }
        }
    }
}
