package app.canvas

import android.graphics.Bitmap
import brush.BrushOperationResult

/**
 * Both callbacks may receive a null bitmap.
 */
interface BitmapRenderListener {
    fun onBitmapLoaded(operationResult: BrushOperationResult, bitmap: Bitmap?)

    fun onBitmapUpdated(operationResult: BrushOperationResult, bitmap: Bitmap?)
}
