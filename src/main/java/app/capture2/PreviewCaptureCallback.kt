/*
 * Saves a captured frame and exports a reset copy of the editor scene to a CaptureResultCallback.
 * onStart is sent first. A black frame ends in onError; otherwise PNG or JPG is chosen, onResult
 * is sent and the file is written, with onError if the write fails. On success the live scene
 * takes the bitmap's size and is unlocked. A copy is then cleared, pointed at the saved file and
 * exported together with the live bitmap.
 */
package app.capture2

import android.graphics.Bitmap
import android.text.TextUtils
import app.editor.ImageWriter
import app.fentarel.EditorCacheDirs
import app.format.EditItem
import app.gl2.GlTextureInfo
import app.file.FileNameUtils
import app.version.Version
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication

/**
 * Like DirectCaptureCallback, but the reset is applied only to the copy. The live scene just takes
 * the new size and is unlocked.
 */
class PreviewCaptureCallback(
    val callback: CaptureResultCallback,
    val processor: BitmapProcessor,
    val request: Version,
) : BitmapCaptureListener {

    /**
     * onStart comes before the black check, so even a rejected frame is preceded by onStart.
     */
    override fun onCaptureBitmap(bitmap: Bitmap) {
        callback.onStart()

        // Built for JPG; swapped to a PNG path below only when the analyzer asks for PNG and the
        // path is not empty.
        var path = EditorCacheDirs.createEditingFilePath(
            BitmapProcessor.getAppContext(),
            request.toVersionString(),
            false
        )

        // A black frame unlocks and deselects the live scene and reports onError without onResult.
        if (processor.cache.isBlack(bitmap)) {
            val scene2 = CheckUtils.requireEditorManager(
                AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)"
            ).containerItem
            scene2.selected2 = false
            scene2.locked2 = false
            callback.onError(Exception("bitmap is black"))
            return
        } else {
            val blankBitmap = processor.cache.isSaveAsPng(bitmap)
            val usePng = blankBitmap
            if (usePng && !TextUtils.isEmpty(path)) {
                path = FileNameUtils.toPngPath(path)
            }

            // Unlike the other savers, no byte-count check is made: onResult always gets false
            // here.
            val oom = false

            val type: EditItem = if (usePng) EditItem.PNG else EditItem.JPG
            callback.onResult(type, oom)
            ImageWriter.getInstance(BitmapProcessor.getAppContext())
            val compressed =
                ImageWriter.saveBitmap(bitmap, path, usePng)
            // A failed write clears selected2 and locked2 and stops before any size change.
            if (!compressed) {
                val scene = CheckUtils.requireEditorManager(
                    AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)"
                ).containerItem
                scene.selected2 = false
                scene.locked2 = false

                callback.onError(Exception("compressBitmap fail"))
                return
            }

            val mScene = CheckUtils.requireEditorManager(
                AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)"
            ).containerItem

            // The live layer and scene take the bitmap's size; selected2 is left as it was and
            // only locked2 is cleared.
            val layer = mScene.getFirstLayer()
            layer.width = bitmap.width
            layer.height = bitmap.height
            mScene.width = mScene.getFirstLayer().width
            mScene.height = mScene.getFirstLayer().height
            mScene.originalWidth = mScene.getFirstLayer().width
            mScene.originalHeight = mScene.getFirstLayer().height
            mScene.locked2 = false

            // Copied after the size update, so the copy carries the new dimensions without setting
            // them again.
            val cloneScene = CheckUtils.requireEditorManager(
                AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)"
            ).containerItem.copy()
            cloneScene.locked2 = false
            cloneScene.getFirstLayer().clearEditState()
            cloneScene.getFirstLayer().clearRenderState()
            cloneScene.stateIndex = 0
            cloneScene.isDirty = false
            cloneScene.getFirstLayer().filePath = path
            // An empty texture on the copy keeps it from sharing the live layer's textures.
            cloneScene.getFirstLayer().mCurrentTextureInfo = GlTextureInfo()
            // The bitmap is passed on unrecycled, while the copy points at the file just written.
            callback.exportBitmap(cloneScene, null, bitmap)
        }
    }
}
