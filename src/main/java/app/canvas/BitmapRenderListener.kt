package app.canvas

import android.graphics.Bitmap
import brush.BrushOperationResult

/**
 * Both callbacks may receive null for the result and for the bitmap.
 */
interface BitmapRenderListener {
    fun onBitmapLoaded(operationResult: BrushOperationResult?, bitmap: Bitmap?)

    fun onBitmapUpdated(operationResult: BrushOperationResult?, bitmap: Bitmap?)
}
