package com.android.billingclient.api

import android.graphics.Bitmap
import app.bitmap.BitmapAnalyzer
import app.editor.ImageWriter
import app.fentarel.EditorCacheDirs
import app.image.ImageUtils
import app.removal.LocalRemoveHandler
import app.util.Pair2
import com.alnolix.midaza.AppApplication
import java.io.File

/**
 * Capture callback of the rendered removal (LocalRemoveHandler's non-local mode): the captured frame
 * is the result; it is saved in the remove cache directory and reported to the handler's listener.
 */
class RemovalCaptureListener(private val handler: LocalRemoveHandler) : app.capture2.BitmapCaptureListener {
    override fun onCaptureBitmap(bitmap: Bitmap) {
        val listener = handler.listener
        if (!ImageUtils.isValid(bitmap)) {
            listener?.onItemRemoved(null, false)
            return
        }
        val outputPath = EditorCacheDirs.getRemoveDirPath(AppApplication.appContext) + File.separator + System.nanoTime()
        val saved = ImageWriter.saveBitmap(bitmap, outputPath, BitmapAnalyzer().isSaveAsPng(bitmap))
        listener?.onItemRemoved(if (saved) Pair2(outputPath, bitmap) else null, saved)
    }
}
