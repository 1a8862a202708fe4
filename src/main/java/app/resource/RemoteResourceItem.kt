package app.resource

import android.content.Context
import android.text.TextUtils
import android.webkit.URLUtil
import app.image.FileUtils
import app.image.LanguageUtils
import app.text.StringConcat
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
     * Returns null only for a null object. Missing keys fall back to "" from optString and 0 from
     * optInt and optLong.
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
        // onlyUrl becomes 1 when either thumbnail or url is empty, and then the thumbnail is
        // stored as "".
        if (!TextUtils.isEmpty(thumb) && !TextUtils.isEmpty(url)) {
            // thumbnail and url are both present
        } else {
            onlyUrl = 1
        }
        item.id = id
        var tempUrl = ""
        // A network url is passed through replaceHost only when a thumbnail is also present, and
        // is otherwise stored as "". A non-network url is stored unchanged.
        if (URLUtil.isNetworkUrl(url)) {
            if (onlyUrl == 0) {
                tempUrl = AppUrl.replaceHost(url)
            }
        } else {
            tempUrl = url
        }
        item.setUrl(tempUrl)
        item.setThumbnail(if (onlyUrl == 0) AppUrl.replaceHost(thumb) else "")
        item.setStartVersion(startVersion)
        item.activeType = jsonObj.optInt("activeType")
        item.blendType = jsonObj.optInt("blendType")
        item.frontUrl = jsonObj.optString("frontUrl")
        item.skuId = jsonObj.optString("skuId")
        item.updateTimestamp = jsonObj.optLong("updateTimestamp", 0)
        return item
    }

    /**
     * An empty url gives "", so callers never get the bare resource directory back as a file path.
     */
    override fun getPath(context: Context): String {
        if (TextUtils.isEmpty(getUrl())) {
            return ""
        }
        val fileName = LanguageUtils.extractName(getUrl(), "")
        return StringConcat.concat(AppPaths.getResourceDir(context), File.separator, fileName)
    }

    /**
     * This creates the directory as a side effect, so any path lookup that reaches it leaves a
     * folder on disk.
     */
    override fun getUnZipDir(context: Context): String {
        val path = AppPaths.getResourceDir(context) + File.separator + LanguageUtils.extractFolderName(getUrl())
        FileUtils.ensureDirectory(path)
        return path
    }

    /**
     * Non-remote urls come back as they are. Zip resources resolve to back.png inside the unzip
     * directory, and anything else to the same file as getPath.
     */
    fun resolveLocalPath(context: Context): String {
        if (TextUtils.isEmpty(getUrl())) {
            return ""
        }
        if (!isRemoteSource()) {
            return getUrl()
        }
        val fileName = LanguageUtils.extractName(getUrl(), "")
        if (isZipFile()) {
            return StringConcat.concat(getUnZipDir(context), File.separator, "back.png")
        }
        return StringConcat.concat(AppPaths.getResourceDir(context), File.separator, fileName)
    }
}
