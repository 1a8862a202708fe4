/*
 * Holds one shared StickerPackInfoLoader with its DownloadManager and the last parsed
 * StickerGroup2, and checks whether a sticker's files are on disk. getInstance creates the loader
 * and its DownloadManager on the first call, under a lock.
 */
package app.ralriza

import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.server.AppPaths
import explore.config.StickerGroup2
import explore.config.StickerInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import java.io.File

/** StickerPackInfoLoader — holds the parsed StickerGroup2 and checks downloaded sticker folders. */
class StickerPackInfoLoader {

    var storage: DownloadManager? = null
    /**
     * Set by StickerPackCallback when a group arrives; null before that.
     */
    var packInfo: StickerGroup2? = null

    companion object {
        var instance: StickerPackInfoLoader? = null
        val holder = InstanceHolder()

        @JvmStatic
        fun isDownloaded(sticker: StickerInfo?): Boolean {
            if (sticker != null) {
                val stickerPath = AppPaths.getNewStickerPath(AppApplication.appContext, sticker.name)
                val dir = File(stickerPath)
                val files = if (dir.exists() && dir.isDirectory) dir.listFiles() else null
                val fileCount = if (files != null) files.size else 0
                return fileCount > 1
            }
            return false
        }
    }

    class InstanceHolder {
        @Synchronized
        fun getInstance(): StickerPackInfoLoader {
            if (instance == null) {
                val loader = StickerPackInfoLoader()
                // scope is created but not kept
                CoroutineScope(Dispatchers.IO)
                loader.storage = DownloadManager(AppApplication.appContext)
                instance = loader
            }
            return instance!!
        }
    }
}
