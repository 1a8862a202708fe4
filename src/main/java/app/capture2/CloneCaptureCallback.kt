/*
 * Handles a captured frame for a retouch step without writing any file. It rejects black frames
 * and picks a PNG or JPG path. It then resets the retouch settings of the live scene's first
 * layer, loads the bitmap into its current texture and sets the live scene to the bitmap's size. A
 * copy of that scene, with edit state cleared and pointed at the chosen path, is passed to the
 * TextureCaptureListener together with the step, the live bitmap and the format flag.
 */
package app.capture2

import android.graphics.Bitmap
import android.text.TextUtils
import app.data2.TimestampedStep
import app.edit.RetouchProperty
import app.edit.viewmodel.TextureCaptureListener
import app.fentarel.EditorCacheDirs
import app.format.EditItem
import app.gl2.GlTextureInfo
import app.file.FileNameUtils
import logging.Logger2
import app.version.Version
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication

/**
 * options is passed through unchanged as the step argument of exportBitmap.
 */
class CloneCaptureCallback(
    val callback: TextureCaptureListener,
    val processor: BitmapProcessor,
    val request: Version,
    val options: TimestampedStep,
) : BitmapCaptureListener {

    override fun onCaptureBitmap(bitmap: Bitmap) {
        // Built for JPG first; pngPath below swaps it for the PNG form when needed.
        val path = EditorCacheDirs.createEditingFilePath(
            BitmapProcessor.getAppContext(),
            request.toVersionString(),
            false
        )

        // A black frame only clears selected2 and locked2 on the live scene and reports onError;
        // nothing is loaded or exported.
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
            // Despite its name, pngPath holds the JPG path when usePng is false, and also when
            // path is empty.
            val pngPath = if (usePng && !TextUtils.isEmpty(path)) {
                FileNameUtils.toPngPath(path)
            } else {
                path
            }
            val defaultSize = bitmap.byteCount
            val resultType = EditItem.PNG
            val scene = CheckUtils.requireEditorManager(
                AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)"
            ).containerItem
            // Copying from a new RetouchProperty sets the live layer's retouch settings back to
            // their defaults.
            scene.getFirstLayer().retouchProperty.copyFrom(RetouchProperty())
            // Identity check: when current and original are the same object, a fresh texture takes
            // the bitmap so the original is not overwritten; otherwise the existing current
            // texture is reloaded.
            if (scene.getFirstLayer().mCurrentTextureInfo === scene.getFirstLayer().mOriginalTextureInfo) {
                scene.getFirstLayer().mCurrentTextureInfo = GlTextureInfo()
            }
            scene.getFirstLayer().mCurrentTextureInfo.loadBitmap(bitmap, false)
            Logger2.println(
                4, "doCaptureTask",
                " Retouch editingGridItem.mCurrentTextureInfo ${scene.getFirstLayer().mCurrentTextureInfo} " +
                        "editingGridItem.mOriginalTextureInfo ${scene.getFirstLayer().mOriginalTextureInfo}"
            )

            // The live scene takes the bitmap's size before the copy is made, so the copy inherits
            // these dimensions.
            scene.getFirstLayer().width = bitmap.width
            scene.getFirstLayer().height = bitmap.height
            scene.width = scene.getFirstLayer().width
            scene.height = scene.getFirstLayer().height
            scene.originalWidth = scene.getFirstLayer().width
            scene.originalHeight = scene.getFirstLayer().height

            val clonedScene = CheckUtils.requireEditorManager(
                AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)"
            ).containerItem.copy()
            // Only the copy has its edit state cleared; the live scene keeps its own, apart from
            // the retouch reset above.
            clonedScene.getFirstLayer().clearEditState()
            clonedScene.locked2 = false
            clonedScene.getFirstLayer().filePath = pngPath
            // The copy gets an empty texture, so it does not share the texture just loaded on the
            // live layer.
            clonedScene.getFirstLayer().mCurrentTextureInfo = GlTextureInfo()
            Logger2.println(
                4, "doCaptureTask ",
                " Retouch cloned editingGridItem.mCurrentTextureInfo ${clonedScene.getFirstLayer().mCurrentTextureInfo} " +
                        "editingGridItem.mOriginalTextureInfo ${clonedScene.getFirstLayer().mOriginalTextureInfo}"
            )
            // The bitmap is not recycled here, and no onStart or onResult is sent; the receiver
            // gets the pixels, the path's format flag and the step.
            callback.exportBitmap(clonedScene, options, bitmap, usePng)
        }
    }
}
