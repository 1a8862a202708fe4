/*
 * Describes one effect choice from JSON: its type, unlock rule, texts, thumbnail, brightness range
 * and an image file in the hair cache folder. create builds a new instance and rewrites URL hosts,
 * and the other methods read the parsed fields. type selects the none, hair-edit and download
 * behaviour, while getUnlockType combines unlockType with a stored preference flag.
 */
package explore.config

import android.content.Context
import android.text.TextUtils
import android.webkit.URLUtil
import app.editor.adapter.CacheKeyUtils
import app.image.FileUtils
import app.image.LanguageUtils
import app.util2.PrefsHelper
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.server.AppPaths
import com.alnolix.midaza.server.AppUrl
import com.alnolix.midaza.server.entity.VersionItem
import org.json.JSONObject
import java.io.File

class EffectItem : VersionItem() {
    var name: String = ""
    var type: Int = -1
    @JvmField
    var unlockType = 0
    var hairEditType = "none"

    val colorHex: ArrayList<String> = ArrayList()
    var selected = false        //是否被选中
    var textMap: LinkedHashMap<String, TextBean>? = null
    var thumbnail: String = ""      //缩略图
    var blendMode: Int = 0

    var imageName: String = ""
    var minBrightness: Float = 0f
    var maxBrightness: Float = 0f


    fun findText(lang: String): TextBean? {
        val map = textMap ?: return null
        return map[lang] ?: map["en"] ?: map.firstNotNullOfOrNull { it.value }
    }


    fun isHairEdit(): Boolean {
        return type == 3
    }

    /**
     * Types 0 and -1 need no file and count as downloaded. Other types need a valid file at
     * getPath.
     */
    fun isDownloaded(context: Context): Boolean {
        return if (type == 0 || type == -1) {
            return true
        } else {
            FileUtils.isFileValid(getPath(context))
        }
    }
    fun getPath(context: Context): String {
        // Joins the hair cache folder, a separator and the name that LanguageUtils.extractName
        // derives from imageName.
        val pureName = LanguageUtils.extractName(imageName, "")
        return CacheKeyUtils.concatThree(AppPaths.getHairPath(context), File.separator, pureName)
    }

    fun getUnlockType(): Int {
        val type = unlockType
        // Once-for-free items report unlock type 2 when their stored flag is set
        return if (type == 5) {
            // Hair-edit items key the flag by hairEditType and others by name. For example, a
            // hair-edit item with hairEditType "curl" reads "once_for_free_curl".
            val key = "once_for_free_" + (if (isHairEdit()) this@EffectItem.hairEditType else name)
            if (PrefsHelper.readPrefBoolean(AppApplication.appContext!!, "AppData", "getInstance(...)", key, false)) {
                2
            } else {
                type
            }
        } else {
            type
        }
    }

    fun isNone(): Boolean = (type == -1)

    override fun create(input: JSONObject?): VersionItem? {
        val obj = input ?: return null
        return EffectItem().apply {
            name = obj.optString("name")
            type = obj.optInt("type")
            unlockType = obj.optInt("unlockType")
            hairEditType = obj.optString("hairEditType")
            // An empty hairEditType falls back to the name, which getUnlockType then uses in its
            // preference key.
            if (TextUtils.isEmpty(hairEditType)) {
                hairEditType = name
            }
            var thumb = obj.optString("thumbnail")
            // Only network URLs get their host replaced; empty or local thumbnails are kept as
            // given.
            if (!TextUtils.isEmpty(thumb) && URLUtil.isNetworkUrl(thumb)) {
                thumb = AppUrl.replaceHost(thumb)
            }
            thumbnail = thumb

            blendMode = obj.optInt("blendMode")
            imageName = AppUrl.replaceHost(obj.optString("imageName"))!!

            // optDouble yields NaN for a missing key, so absent brightness bounds become NaN
            // floats.
            minBrightness = obj.optDouble("minBrightness").toFloat()
            maxBrightness = obj.optDouble("maxBrightness").toFloat()
            obj.optJSONArray("colorHex")?.also { array ->
                for (i in 0 until array.length()) {
                    colorHex.add(array.getString(i))
                }
            }

            val map = LinkedHashMap<String, TextBean>()
            obj.optJSONObject("textMap")?.also { text ->
                val keys = text.keys()
                keys.forEach { key ->
                    val item = text.optJSONObject(key)
                    if (item != null) {
                        map[key] = TextBean(item.optString("title"), item.optString("description"))
                    }
                }
            }
            textMap = map
        }
    }
}
