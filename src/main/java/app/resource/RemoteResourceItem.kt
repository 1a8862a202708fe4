/*
 * Builds resource items from JSON and works out where their files live on the device. create reads
 * the fields into a new item and changes host names only when both thumbnail and url are present.
 * The path methods join the app's remote resource directory with a name or folder taken from url.
 * resolveLocalPath picks between the raw url, the unzip folder's back.png and the plain download
 * path.
 */
package app.resource

import android.content.Context
import android.text.TextUtils
import android.webkit.URLUtil
import app.image.FileUtils
import app.image.LanguageUtils
import com.alnolix.midaza.data.itembean.ResourceDataItem
import com.alnolix.midaza.server.AppPaths
import com.alnolix.midaza.server.AppUrl
import com.alnolix.midaza.server.entity.VersionItem
import org.json.JSONObject
import java.io.File

class RemoteResourceItem : ResourceDataItem() {
    var activeType: Int = 0
    var blendType: Int = 0
    var id: String = ""
    var skuId: String = ""
    var frontUrl: String = ""
    var updateTimestamp: Long = 0


    /**
     * Returns a new item and leaves this one unchanged; null input gives null. Missing numbers
     * read as 0 and missing strings as empty.
     */
    override fun create(jsonObj: JSONObject?): VersionItem? {
        if (jsonObj == null) {
            return null
        }
        val item = RemoteResourceItem()
        val id = jsonObj.optString("id")
        val thumb: String = jsonObj.optString("thumbnail")
        val url: String = jsonObj.optString("url")
        val startVersion: Int = jsonObj.optInt("startVersion")
        var onlyUrl = 0
        // onlyUrl becomes 1 when either thumbnail or url is empty.
        if (!TextUtils.isEmpty(thumb) && !TextUtils.isEmpty(url)) {
            // thumbnail and url are both present
        } else {
            onlyUrl = 1
        }
        item.id = id
        var tempUrl = ""
        // A network url keeps its value, with the host replaced, only when a thumbnail is also
        // present; a network url with an empty thumbnail leaves url empty, so the path methods
        // later return "".
        if (URLUtil.isNetworkUrl(url)) {
            if (onlyUrl == 0) {
                tempUrl = AppUrl.replaceHost(url).orEmpty()
            }
        } else {
            // A url that is not a network URL, including an empty one, is kept as given without
            // host replacement.
            tempUrl = url
        }
        item.url = tempUrl
        item.thumbnail = if (onlyUrl == 0) AppUrl.replaceHost(thumb).orEmpty() else ""
        item.startVersion = startVersion
        item.activeType = jsonObj.optInt("activeType")
        item.blendType = jsonObj.optInt("blendType")
        item.frontUrl = jsonObj.optString("frontUrl")
        item.skuId = jsonObj.optString("skuId")
        item.updateTimestamp = jsonObj.optLong("updateTimestamp", 0)
        return item
    }

    override fun getPath(context: Context?): String {
        // An empty url gives an empty path instead of the bare remote directory.
        if (TextUtils.isEmpty(url)) {
            return ""
        }
        val fileName = LanguageUtils.extractName(url, "")
        return AppPaths.getRemotePath(context) + File.separator + fileName
    }

    /**
     * Creates the folder if needed, so callers get a directory that exists; the path does not
     * depend on the zip check.
     */
    override fun getUnZipDir(context: Context?): String {
        val path = AppPaths.getRemotePath(context) + File.separator + LanguageUtils.extractFolderName(url)
        FileUtils.ensureDirectory(path)
        return path
    }

    /**
     * Non-remote sources return url itself; zip sources resolve to back.png inside the unzip
     * folder; anything else gives the same path as getPath.
     */
    fun resolveLocalPath(context: Context?): String {
        if (TextUtils.isEmpty(url)) {
            return ""
        }
        if (!isRemoteSource()) {
            return url
        }
        val fileName = LanguageUtils.extractName(url, "")
        if (isZipFile()) {
            return getUnZipDir(context) + File.separator + "back.png"
        }
        return AppPaths.getRemotePath(context) + File.separator + fileName
    }
}
