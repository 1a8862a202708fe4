/*
 * Prepares a BrushDoodleView from the editor's container settings. It derives a 512-pixel-wide
 * preview height that keeps the image aspect ratio and gives that size to the view's point mapper.
 * It recreates the renderer's ARGB_8888 bitmap and canvas when the current bitmap is invalid or
 * the wrong size. It then refreshes zoom and brush metrics.
 */
package app.canvas

import android.graphics.Bitmap
import android.graphics.Canvas
import app.image.ChecksumUtils
import app.image.ImageUtils
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication

class DoodleSetup {

    var doodleView: BrushDoodleView? = null

    companion object {

        @JvmStatic
        fun setupBitmap(view: BrushDoodleView) {
            val context = AppApplication.appContext
            val settings = CheckUtils.requireEditorManager(context, "mContext", context, "getInstance(...)").containerItem

            // If either dimension is not positive, the method returns before touching the view.
            val width = settings.width.takeIf { it > 0 } ?: return
            val height = settings.height.takeIf { it > 0 } ?: return

            // Preview height keeping the image aspect ratio at a 512 px preview width
            val previewWidth = 512
            // For example, a 4000x3000 image gives 3000 * 512 / 4000 = 384, never less than 1.
            val previewHeight = ChecksumUtils.roundFloatToInt(height.toFloat() * previewWidth / width)
                .coerceAtLeast(1)

            view.previewWidth = previewWidth

            view.pointMapper.apply {
                imageWidth = previewWidth
                imageHeight = previewHeight
            }

            val renderer = view.brushRenderer
            if (previewHeight > 0) {
                val bitmap = renderer.bitmap
                // An existing bitmap is reused only if it is valid and exactly matches the preview
                // size.
                if (!ImageUtils.isValid(bitmap) || bitmap == null ||
                    bitmap.width != previewWidth || bitmap.height != previewHeight) {

                    renderer.canvas?.setBitmap(null)
                    renderer.canvas = null
                    ImageUtils.recycleBitmap(renderer.bitmap)
                    renderer.bitmap = null

                    renderer.bitmap =
                        Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888).also {
                            renderer.canvas = Canvas(it)
                        }
                }
            }

            // Zoom is read before buildBrushConfig because the metrics depend on scale and
            // previewWidth.
            view.loadZoomSetting()

            view.buildBrushConfig()
        }
    }
}
