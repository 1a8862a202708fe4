/*
 * Mark resource entry whose downloaded file and unzip folder both sit under a .mark folder in the
 * cache directory. isSourceReady2 turns markItem from a bare name into a full path once per
 * instance, then reports readiness: original entries are always ready, and the rest defer to
 * isSourceReady.
 */
package app.collage

import android.content.Context
import app.image.CacheFolderUtils
import app.image.FileUtils
import app.image.LanguageUtils
import com.alnolix.midaza.data.itembean.ResourceDataItem
import com.alnolix.midaza.server.entity.VersionItem
import org.json.JSONObject
import java.io.File

class MarkResourceData : ResourceDataItem() {

    var isOriginal: Boolean = true
    private var hasPrepared0 = false
    var alpha = 0f
    var markItem: String = ""
    var blendType = 0
    var effectItem: String = ""

    /**
     * Only non-original entries are rewritten. A zip entry's markItem becomes a file inside
     * getUnZipDir, which also creates that folder. Any other entry's markItem becomes the getPath
     * file. An empty markItem stays empty.
     */
    fun isSourceReady2(context: Context): Boolean {
        if (!hasPrepared0) {
            if (!isOriginal) {
                if (isZipFile()) {
                    if (markItem.isNotEmpty()) {
                        markItem = getUnZipDir(context) + "/" + markItem
                    }
                } else {
                    if (markItem.isNotEmpty()) markItem = getPath(context)
                }
            }
            // The flag is set even for original entries, so a later call never rewrites markItem a
            // second time.
            hasPrepared0 = true
        }
        if (isOriginal) {
            return true
        } else {
            if (isZipFile()) {
                return isSourceReady(context)
            } else {
                return isSourceReady(context)
            }
        }
    }

    override fun create(json: JSONObject?): VersionItem? {
        return null
    }

    override fun getPath(context: Context?): String {
        // The file is named from url's zip file name, while getUnZipDir uses its directory name,
        // so both paths share the .mark folder.
        val fileName = LanguageUtils.getZipFileName(url)
        val separator = File.separator
        return "${CacheFolderUtils.getCacheFolder(context)}${separator}.mark${separator}$fileName"
    }

    override fun getUnZipDir(context: Context?): String {
        val fileName = LanguageUtils.getDirName(url)
        val separator = File.separator
        // The directory is created if it is absent before the path is returned.
        return "${CacheFolderUtils.getCacheFolder(context)}${separator}.mark${separator}$fileName"
            .apply { FileUtils.ensureDirectory(this) }
    }


}
