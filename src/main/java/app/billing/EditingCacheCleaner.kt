/*
 * Resets the shared editing cache. It restores the dominant color to the accent color, recycles
 * the three bitmaps held by ColorCacheHolder and deletes the Editing folder under the editor temp
 * directory. Callers get one instance through getInstance's double-checked lock.
 */
package app.billing

import android.content.Context
import app.background.ColorCacheHolder
import app.image.FileUtils
import app.image.ImageUtils
import app.fentarel.EditorCacheDirs
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher

class EditingCacheCleaner(private val ioDispatcher: CoroutineDispatcher) {
    fun clearEditingCache(context: Context) {
        val instance = ColorCacheHolder.getInstance()
        instance.dominantColor = ColorCacheHolder.colorAccent

        // Only bitmaps that ImageUtils.isValid accepts are recycled, and the holder's fields still
        // point at them afterwards.
        if (ImageUtils.isValid(instance.sourceBitmap)) {
            ImageUtils.recycleBitmap(instance.sourceBitmap)
        }
        if (ImageUtils.isValid(instance.blurredBitmap)) {
            ImageUtils.recycleBitmap(instance.blurredBitmap)
        }
        if (ImageUtils.isValid(instance.cachedBitmap)) {
            ImageUtils.recycleBitmap(instance.cachedBitmap)
        }

        val path = EditorCacheDirs.getEditTempDirPath(context) + "/Editing"
        FileUtils.deleteRecursively(File(path))
    }

    companion object Companion {
        @Volatile
        private var instance: EditingCacheCleaner? = null

        /**
         * Only the first call builds the instance. Later calls return it and ignore their
         * ioDispatcher argument.
         */
        fun getInstance(ioDispatcher: CoroutineDispatcher): EditingCacheCleaner {
            return instance ?: synchronized(this) {
                instance ?: EditingCacheCleaner(ioDispatcher).also { instance = it }
            }
        }
    }
}
