/*
 * Takes a captured bitmap and, when the editor has a current item, posts a filter built from it to
 * the doodle view model's resultData. The processing flag is set to true in every case.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import app.capture2.BitmapCaptureListener
import app.editor2.EditorManager
import app.imagefilter.BitmapFilterFactory
import com.alnolix.midaza.AppApplication

class CaptureCallback(val viewModel: DoodleViewModel) : BitmapCaptureListener {
    override fun onCaptureBitmap(bitmap: Bitmap) {
        EditorManager.getInstance(AppApplication.appContext).getCurrentItem()?.let {
            viewModel.resultData.postValue(BitmapFilterFactory.create(bitmap, true));
        };
        viewModel.setProcessing(true)
    }
}
