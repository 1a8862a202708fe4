/*
 * Passes a captured frame through BitmapFilterFactory.create with true and posts the result to
 * textureInfo as a preview.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import app.editor2.EditorManager
import app.imagefilter.BitmapFilterFactory
import com.alnolix.midaza.AppApplication
import app.capture2.BitmapCaptureListener

class StyleCaptureCallback(private val viewModel: BitmapCaptureViewModel) : BitmapCaptureListener {

    /**
     * A preview is published only when a first layer exists, but setProcessing(true) runs either way.
     */
    override fun onCaptureBitmap(bitmap: Bitmap) {
        val bitmap2 = bitmap
        if (EditorManager.getInstance(AppApplication.appContext).containerItem.firstLayer != null) {
            // postValue lets the capture callback run on a thread other than the main thread.
            viewModel.textureInfo.postValue(
                BitmapFilterFactory.create(
                    bitmap2,
                    true
                )
            )
        }
        viewModel.setProcessing(true)
    }
}
