package app.billing

import android.content.Context
import app.background.ColorCacheHolder
import app.image.FileUtils
import app.image.ImageUtils
import app.fentarel.EditorCacheDirs
import app.editor.adapter.ViewTypeResolver
import java.io.File

class EditingCacheCleaner(private val ioDispatcher: cq.c0_2) {
    fun clearEditingCache(context: Context) {
        val instance = ColorCacheHolder.getInstance()
        instance.cameraColor = ColorCacheHolder.defaultCameraColor

        // Only bitmaps that pass isValid are recycled, and the fields keep their references
        // afterwards.
        if (ImageUtils.isValid(instance.sourceBitmap)) {
            ImageUtils.recycle(instance.sourceBitmap)
        }
        if (ImageUtils.isValid(instance.maskBitmap)) {
            ImageUtils.recycle(instance.maskBitmap)
        }
        if (ImageUtils.isValid(instance.resultBitmap)) {
            ImageUtils.recycle(instance.resultBitmap)
        }

        // Deletes the "Editing" folder under the edit temp dir on the calling thread.
        val path = ViewTypeResolver.concat(EditorCacheDirs.getEditTempDirPath(context), "/Editing")
        FileUtils.deleteFile(File(path))
    }

    companion object Companion {
        @Volatile
        private var instance: EditingCacheCleaner? = null

        /**
         * The first call's ioDispatcher is kept, and later arguments are ignored.
         */
        fun getInstance(ioDispatcher: cq.c0_2): EditingCacheCleaner {
            return instance ?: synchronized(this) {
                instance ?: EditingCacheCleaner(ioDispatcher).also { instance = it }
            }
        }
    }
}
