/*
 * Saves a captured frame and reports to a SaveResultCallback, following the same steps as the
 * listener in BitmapProcessor.processAndSave. It rejects black frames, picks PNG or JPG, reports
 * the format and the size flag, and writes the file. It then resets the live scene's first layer,
 * step index and dirty flag, and exports a copy sized to the bitmap. It differs in sending no
 * onStart, leaving the live layer's textures alone and passing the bitmap on unrecycled.
 */
package app.capture2

import android.graphics.Bitmap
import android.text.TextUtils
import app.editor.ImageWriter
import app.fentarel.EditorCacheDirs
import app.format.EditItem
import app.gl2.GlTextureInfo
import app.file.FileNameUtils
import app.save.SaveResultCallback
import app.version.Version
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication

class DirectCaptureCallback(
    val callback: SaveResultCallback,
    val processor: BitmapProcessor,
    val request: Version,
) : BitmapCaptureListener {

    /**
     * The path is built for JPG and becomes a PNG path only when the analyzer asks for PNG and the
     * path is not empty.
     */
    override fun onCaptureBitmap(bitmap: Bitmap) {
        var path = EditorCacheDirs.createEditingFilePath(
            BitmapProcessor.getAppContext(),
            request.toVersionString(),
            false
        )
        // A black frame unlocks and deselects the live scene and reports onError; onResult is not
        // sent.
        if (processor.cache.isBlack(bitmap)) {
            val scene = CheckUtils.requireEditorManager(
                AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)"
            ).containerItem
            scene.selected2 = false
            scene.locked2 = false
            callback.onError(Exception("bitmap is black"))
            return
        } else {
            val blankBitmap = processor.cache.isSaveAsPng(bitmap)
            val usePng = blankBitmap
            if (usePng && !TextUtils.isEmpty(path)) {
                path = FileNameUtils.toPngPath(path)
            }

            // Over 64 MiB (67,108,864 bytes) sets the flag; e.g. 5000x4000 ARGB_8888 is 80,000,000
            // bytes, so true.
            val oom = bitmap.byteCount > 64 * 1024 * 1024
            val type: EditItem = if (usePng) EditItem.PNG else EditItem.JPG
            // Sent before the write, so onError can follow onResult when saveBitmap fails.
            callback.onResult(type, oom)
            ImageWriter.getInstance(BitmapProcessor.getAppContext())
            val compressed =
                ImageWriter.saveBitmap(bitmap, path, usePng)
            // On a failed write the live scene is only unlocked and deselected; its layer state is
            // left as it was.
            if (!compressed) {
                val scene = CheckUtils.requireEditorManager(
                    AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)"
                ).containerItem
                scene.selected2 = false
                scene.locked2 = false

                callback.onError(Exception("compressBitmap fail"))
                return
            }

            val scene = CheckUtils.requireEditorManager(
                AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)"
            ).containerItem
            scene.selected2 = false
            scene.locked2 = false

            // Edit and render state are cleared on the live layer before the copy is taken, so the
            // copy starts clean too.
            scene.getFirstLayer().clearEditState()
            scene.getFirstLayer().clearRenderState()

            scene.stateIndex = 0
            scene.isDirty = false

            // The copy points at the saved file, gets an empty texture and takes the bitmap's
            // dimensions.
            val copiedScene = CheckUtils.requireEditorManager(
                AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)"
            ).containerItem.copy()
            copiedScene.getFirstLayer().filePath = path
            copiedScene.getFirstLayer().mCurrentTextureInfo = GlTextureInfo()
            copiedScene.getFirstLayer().width = bitmap.width
            copiedScene.getFirstLayer().height = bitmap.height
            copiedScene.width = copiedScene.getFirstLayer().width
            copiedScene.height = copiedScene.getFirstLayer().height
            copiedScene.originalWidth = copiedScene.getFirstLayer().width
            copiedScene.originalHeight = copiedScene.getFirstLayer().height

            // The bitmap is passed as sourceBitmap without being recycled; the receiver gets it
            // while it is still usable.
            callback.exportBitmap(copiedScene, null, bitmap)
        }
    }
}
