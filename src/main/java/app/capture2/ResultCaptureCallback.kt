/*
 * Saves a captured frame and makes it the live scene's new base image, then exports a copy of the
 * scene. After the black check and the PNG or JPG choice, the file is written; no onStart or
 * onResult is sent. If useBodyMask is set, the image named by fileName is loaded at the live
 * scene's current size into the given textureInfo. The live first layer then takes the bitmap as
 * its current texture and file path, and its edit, render and step state is reset. A copy sized to
 * the bitmap is exported after the bitmap is recycled.
 */
package app.capture2

import android.graphics.Bitmap
import android.text.TextUtils
import androidx.datastore.preferences.protobuf.m_2
import app.editor.ImageWriter
import app.edit.viewmodel.RalriZaViewModel
import app.fentarel.EditorCacheDirs
import app.format.EditItem
import app.gl2.GlTextureInfo
import app.image.ImageUtils
import app.file.FileNameUtils
import logging.Logger2
import app.model2.ItemImageLoader
import app.version.Version
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication

/**
 * textureInfo may be null, in which case the loaded body-mask image is not stored anywhere.
 */
class ResultCaptureCallback(
    val callback: CaptureResultCallback,
    val processor: BitmapProcessor,
    val request: Version,
    val useBodyMask: Boolean,
    val fileName: String,
    val textureInfo: GlTextureInfo?
) : BitmapCaptureListener {

    override fun onCaptureBitmap(bitmap: Bitmap) {
        // Built for JPG and replaced by a PNG path only when the analyzer asks for PNG and the
        // path is not empty.
        var path = EditorCacheDirs.createEditingFilePath(
            BitmapProcessor.getAppContext(),
            request.toVersionString(),
            false
        )

        // A black frame unlocks and deselects the live scene and reports onError; nothing is
        // written.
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
            val resultEditType = EditItem.PNG
            ImageWriter.getInstance(BitmapProcessor.getAppContext())
            val compressed =
                ImageWriter.saveBitmap(bitmap, path, usePng)
            // A failed write only unlocks and deselects the live scene; its textures and path stay
            // as they were.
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
            // The image is loaded at the live scene's width and height, which this callback never
            // changes, so it matches the scene's size and not the captured bitmap's.
            if (useBodyMask) {
                val placeholderBitmap = ItemImageLoader.loadItemImage(
                    mScene.width,
                    mScene.height,
                    mScene.context,
                    fileName,
                    true
                ).bitmap
                textureInfo?.loadBitmap(placeholderBitmap, false)
                Logger2.log(
                    "RalriZaViewModel",
                    "doCaptureTask2: originalTextureInfo = $textureInfo"
                )
            }
            // Identity check: a fresh texture is made only when current and original are the same
            // object, so loading the bitmap leaves the original texture intact.
            if (mScene.getFirstLayer().mCurrentTextureInfo === mScene.getFirstLayer().mOriginalTextureInfo) {
                mScene.getFirstLayer().mCurrentTextureInfo = GlTextureInfo()
            }
            mScene.getFirstLayer().mCurrentTextureInfo.loadBitmap(bitmap, false)
            // The live layer now points at the saved file, making it the layer's new source.
            mScene.getFirstLayer().filePath = path

            mScene.selected2 = false
            mScene.locked2 = false

            mScene.getFirstLayer().clearEditState()
            mScene.getFirstLayer().clearRenderState()

            // Step index 0 and a clean dirty flag mark the saved image as the scene's new starting
            // state.
            mScene.stateIndex = 0
            mScene.isDirty = false

            // Taken after the reset, so the copy has the new file path and cleared state; it then
            // gets its own empty texture.
            val copiedScene = CheckUtils.requireEditorManager(
                AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)"
            ).containerItem.copy()
            copiedScene.getFirstLayer().filePath = path
            copiedScene.getFirstLayer().mCurrentTextureInfo = GlTextureInfo()

            Logger2.println(
                4, "calculatePreViewRatio",
                m_2.a(bitmap.width, bitmap.height, " bitmap width ", " height ")
            )
            // Only the copy takes the bitmap's size; the live scene keeps its earlier dimensions.
            copiedScene.getFirstLayer().width = bitmap.width
            copiedScene.getFirstLayer().height = bitmap.height
            copiedScene.width = copiedScene.getFirstLayer().width
            copiedScene.height = copiedScene.getFirstLayer().height
            copiedScene.originalWidth = copiedScene.getFirstLayer().width
            copiedScene.originalHeight = copiedScene.getFirstLayer().height

            // Recycled before export, so exportBitmap gets no sourceBitmap and must rely on the
            // saved file path.
            ImageUtils.recycleBitmap(bitmap)

            callback.exportBitmap(copiedScene, null)
        }
    }
}
