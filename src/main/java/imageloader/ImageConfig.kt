package imageloader

import android.graphics.Bitmap
import app.adjust2.CurvesToolValue2
import render.ImageRequest

/** A thumbnail renderer: the curves (imageContext) and how the result is laid out (request). */
class ImageConfig {
    var imageContext: ImageContext? = null
    var request: ImageRequest? = null

    /** The source with [curves] applied, or null without a context. */
    fun render(source: Bitmap, curves: CurvesToolValue2): Bitmap? {
        val context = imageContext ?: return null
        context.setCurves(curves)
        return request?.render(source) ?: context.apply(source)
    }
}
