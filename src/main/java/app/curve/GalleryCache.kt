/*
 * Holds the gallery state that the rest of the app shares in memory: the loaded directory list, a
 * sorted map of images, one Gson instance, a job handle and a background scope. The directory
 * accessors never throw on a missing list or a bad index. Instead they fall back to the first
 * directory, an empty list, an empty name or the "recent" label. The cache folder path is created
 * on demand before it is returned.
 */
package app.curve

import androidx.appcompat.app.AppCompatActivity
import com.alnolix.midaza.AppApplication
import com.google.gson.Gson
import com.zenvafen.filepicker.entity.Directory
import com.zenvafen.filepicker.entity.ImageFile
import app.image.CacheFolderUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import java.io.File
import java.util.concurrent.ConcurrentSkipListMap
import midaza.bodyeditor.faceapp.R

object GalleryCache {
    /**
     * Stays null until a directory list is assigned, and hasMedia treats that state as "has
     * media".
     */
    var directories: List<Directory<ImageFile>>? = null

    /**
     * ConcurrentSkipListMap keeps keys sorted and lets several coroutines read and write without
     * outside locking.
     */
    val images = ConcurrentSkipListMap<String, ImageFile>()

    val gson = Gson()

    var loadJob: Job? = null

    /**
     * SupervisorJob keeps a failing child from cancelling the scope or its sibling jobs.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun getPeachDir2(): String {
        val cacheDir = CacheFolderUtils.getPeachDir(AppApplication.appContext)
        val dir = File(cacheDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return cacheDir
    }

    fun getDirectoryFiles(index: Int): List<ImageFile> {
        // An index out of range falls back to the first directory
        val directory = if (!directories.isNullOrEmpty() && directories?.isNotEmpty() == true)
            if (directories != null && (directories?.size ?: 0) > index && index >= 0) {
                directories?.get(index)
            } else {
                directories?.first()
            }
        else null

        // With 3 directories, index 5 returns the files of directory 0, while a null or empty list
        // returns a new empty list.
        return if (directory != null && directory.files.isNotEmpty()) {
            directory.files
        } else {
            arrayListOf()
        }
    }

    /**
     * Index 0 and below always map to the "recent" label, so directory 0 never shows its own name.
     * With 3 directories, index 2 gives the name of entry 2, and index 3 gives "".
     */
    fun getDirectoryName(context: AppCompatActivity, index: Int): String {
        return when {
            directories.isNullOrEmpty() || index <= 0 -> {
                context.getString(R.string.gallery_group_recent)
            }

            directories?.size ?: 0 > index -> directories?.get(index)?.name ?: ""

            else -> {
                ""
            }
        }
    }

    /**
     * Null gives true, and an empty list gives false. A single directory with no files gives
     * false, and any other list gives true.
     */
    fun hasMedia(): Boolean {
        return if (directories != null) {
            !(directories.isNullOrEmpty() ||
                    (directories?.size ?: 0) <= 1 && directories?.firstOrNull()?.files.isNullOrEmpty())
        } else {
            true
        }
    }
}
