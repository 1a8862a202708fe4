/*
 * Resolves local file paths for a downloaded material from its url, under the contour directory
 * from AppPaths. A zipped material is read from its unzip directory, using material.png and
 * sticker.png. Any other material is read from a file named after the url. getFeature derives a
 * name from the url once and caches it.
 */
package app.material

import android.content.Context
import android.text.TextUtils
import app.image.FileUtils
import app.image.LanguageUtils
import com.alnolix.midaza.data.itembean.ResourceDataItem
import com.alnolix.midaza.server.AppPaths
import com.alnolix.midaza.server.entity.VersionItem
import org.json.JSONObject
import java.io.File

class MaterialDataItem : ResourceDataItem() {

    var cachedFeature: String = ""

    override fun getPath(context: Context?): String {

        // An empty url gives an empty path rather than a bare directory.
        if (TextUtils.isEmpty(url)) {
            return ""
        }

        val fileName = LanguageUtils.extractName(url, "")
        return "${AppPaths.getContourPath(context)}${File.separator}$fileName"
    }

    fun getImagePath(context: Context): String {

        if (TextUtils.isEmpty(url)) {
            return ""
        }

        val fileName = LanguageUtils.extractName(url, "")

        return if (isZipFile()) {
            "${getUnZipDir(context)}${File.separator}material.png"
        } else {
            "${AppPaths.getContourPath(context)}${File.separator}$fileName"
        }
    }

    fun getStickerPath(context: Context): String {

        if (TextUtils.isEmpty(url)) {
            return ""
        }

        LanguageUtils.extractName(url, "")

        // Only zipped materials have a sticker path; otherwise the path is empty.
        return if (isZipFile()) {
            "${getUnZipDir(context)}${File.separator}sticker.png"
        } else {
           ""
        }
    }

    override fun create(
        jsonObject: JSONObject?
    ): VersionItem? {

        // Always returns null, so no VersionItem is built from JSON here.
        return null
    }

    override fun getUnZipDir(context: Context?): String {
        val unzipDir = "${AppPaths.getContourPath(
            context
        )}${File.separator}${LanguageUtils.extractDirName(url)}"
        // Each call makes sure the directory exists, so the zip branches of getImagePath and
        // getStickerPath create it too.
        FileUtils.ensureDirectory(unzipDir)
        return unzipDir
    }

    fun getFeature(): String {
        if (isNone()) return ""
        // An empty cached value counts as not yet computed, so an empty result is extracted again
        // on the next call.
        if (cachedFeature.isEmpty()) {
            cachedFeature = LanguageUtils.extractName(url, name)
        }
        return cachedFeature
    }
}
