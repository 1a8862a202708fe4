/*
 * Turns one captured frame into a saved image file and an exported copy of the editor scene.
 * processAndSave builds a listener, wraps it in AdWrapperListener and stores it as the renderer's
 * pendingFrame under the renderer's lock. When the frame arrives, the listener rejects black
 * frames, picks PNG or JPG through the shared analyzer, writes the file, resets the live scene and
 * hands a resized copy to the callback. If CaptureHolder.renderer is null, no listener is
 * installed and the callback is never called. A single shared instance is reached through
 * getInstance.
 */
package app.capture2

import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import app.bitmap.BitmapAnalyzer
import app.editor.ImageWriter
import app.events.EventBus
import app.events.model.AdEvent
import app.fentarel.EditorCacheDirs
import app.format.EditItem
import app.gl2.GlTextureInfo
import app.image.ImageUtils
import app.file.FileNameUtils
import logging.Logger2
import app.util2.AnalyticsLogger
import app.version.Version
import com.applovin.impl.sdk.CheckUtils
import com.alnolix.midaza.AppApplication

class BitmapProcessor {

    /**
     * Shared analyzer: the capture callbacks in this package call processor.cache.isBlack and
     * isSaveAsPng on it.
     */
    val cache: BitmapAnalyzer = BitmapAnalyzer()

    /**
     * The callback receives onStart, then onResult and exportBitmap on success; a black frame
     * gives onError without onResult, and a failed write gives onError after onResult.
     */
    fun processAndSave(request: Version, callback: CaptureResultCallback) {
        val listener = object : BitmapCaptureListener {
            override fun onCaptureBitmap(bitmap: Bitmap) {
                callback.onStart()
                // The path is first built for JPG; it is switched to a PNG path below only if the
                // analyzer asks for PNG.
                val usePng = false
                var path = EditorCacheDirs.createEditingFilePath(
                    getAppContext(), request.toVersionString(), usePng
                )
                // A black frame clears selected2 and locked2 on the live scene before the error is
                // reported, as the save-failure and success paths also do.
                if (cache.isBlack(bitmap)) {
                    val scene = CheckUtils.requireEditorManager(
                        AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)"
                    ).containerItem
                    scene.selected2 = false
                    scene.locked2 = false
                    callback.onError(Exception("bitmap is black"))
                    return
                }
                val noBlankBitmap = cache.isSaveAsPng(bitmap)
                val usePngFormat = noBlankBitmap

                // An empty path is left as it is rather than passed to toPngPath.
                if (usePngFormat && !TextUtils.isEmpty(path)) {
                    path = FileNameUtils.toPngPath(path)
                }

                // The limit is 67,108,864 bytes; a 4096x4096 ARGB_8888 bitmap is 4 * 16,777,216 =
                // 67,108,864 bytes, which is not greater, so the flag stays false.
                val outOfMemory = bitmap.byteCount > 64 * 1024 * 1024
                val editType: EditItem = if (usePngFormat) EditItem.PNG else EditItem.JPG
                // onResult runs before the file is written, so a callback can get onResult and
                // then onError if saveBitmap fails.
                callback.onResult(editType, outOfMemory)

                // The returned instance is not kept; the call only runs before the static
                // saveBitmap.
                ImageWriter.getInstance(getAppContext())
                // saveBitmap returns false when the write fails, which ends the capture with
                // onError before the scene is reset.
                val compressed = ImageWriter.saveBitmap(
                    bitmap, path, usePngFormat
                )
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
                scene.getFirstLayer().clearEditState()
                scene.getFirstLayer().clearRenderState()
                // If the current texture equals the original one, a fresh GlTextureInfo takes the
                // captured bitmap, so the original texture is not overwritten.
                if (scene.getFirstLayer().mCurrentTextureInfo == scene.getFirstLayer().mOriginalTextureInfo) {
                    Logger2.log(
                        "TextureCaptureManager",
                        "editingGridItem.mCurrentTextureInfo == editingGridItem.mOriginalTextureInfo, create CurrentTextureInfo and fillInfo"
                    )
                    scene.getFirstLayer().mCurrentTextureInfo = GlTextureInfo()
                    scene.getFirstLayer().mCurrentTextureInfo.loadBitmap(bitmap, false)
                }
                // Resets the step index and dirty flag so the live scene treats the saved image as
                // its new base state.
                scene.stateIndex = 0
                scene.isDirty = false

                // The copy is taken after the reset, so it has the cleared state; its first layer
                // then points at the saved file, gets an empty texture and takes the bitmap's
                // size.
                val cloned = CheckUtils.requireEditorManager(
                    AppApplication.mContext, "mContext", AppApplication.mContext, "getInstance(...)"
                ).containerItem.copy()
                cloned.getFirstLayer().filePath = path
                cloned.getFirstLayer().mCurrentTextureInfo = GlTextureInfo()
                cloned.getFirstLayer().width = bitmap.width
                cloned.getFirstLayer().height = bitmap.height
                cloned.width = cloned.getFirstLayer().width
                cloned.height = cloned.getFirstLayer().height
                cloned.originalWidth = cloned.getFirstLayer().width
                cloned.originalHeight = cloned.getFirstLayer().height

                // The bitmap is recycled before export, so exportBitmap gets no sourceBitmap and
                // must work from the saved file path.
                ImageUtils.recycleBitmap(bitmap)

                callback.exportBitmap(cloned, null)
            }
        }
        // Any Throwable while installing the listener is swallowed, and the analytics dispatch
        // below still runs.
        try {
            val render = CaptureHolder.renderer
            if (render != null) {
                val wrapper = AdWrapperListener(listener)
                // Locking on the renderer keeps this write from racing cancel and startCapture,
                // which lock the same object.
                synchronized(render) {
                    render.pendingFrame = wrapper
                }
            }
        } catch (e: Throwable) {
        }
        AnalyticsLogger.dispatch(3, EventBus.getInstance())
    }

    /** Drops a capture that is still waiting for its frame. */
    fun cancel() {
        // With no renderer nothing was installed, so there is nothing to clear.
        val render = CaptureHolder.renderer ?: return
        synchronized(render) {
            render.pendingFrame = null
        }
    }

    companion object {
        /**
         * Volatile so the unlocked read in getInstance sees an instance fully built by another
         * thread.
         */
        @Volatile
        @get:JvmName("getInstanceValue") var instance: BitmapProcessor? = null

        fun getAppContext(): Context = AppApplication.mContext

        /**
         * Installs the given listener the same way processAndSave does, then posts an AdEvent
         * carrying showAd and silent.
         */
        fun startCapture(
            listener: BitmapCaptureListener,
            showAd: Boolean = true,
            silent: Boolean = false
        ) {
            try {
                val render = CaptureHolder.renderer
                if (render != null) {
                    val wrapper = AdWrapperListener(listener)
                    synchronized(render) {
                        render.pendingFrame = wrapper
                    }
                }
            } catch (e: Throwable) {
            }
            EventBus.getInstance()
            EventBus.post(AdEvent(showAd, silent))
        }

        /**
         * Double-checked locking: the second null check inside the lock stops two threads from
         * each creating an instance.
         */
        fun getInstance(): BitmapProcessor {
            return instance ?: synchronized(this) {
                instance ?: BitmapProcessor().also { instance = it }
            }
        }
    }
}
