/*
 * Turns a sticker configuration JSON object into groups of RalriZaBean packages, keeping the order
 * of the "groups" array. Each group's items are parsed one by one, with defaults for missing
 * fields, and each package URL is passed through AppUrl.replaceHost.
 */
package explore.config

import com.alnolix.midaza.server.AppUrl
import org.json.JSONException
import org.json.JSONObject

class StickerConfig {
    val groups = ArrayList<StickerGroup>()


    object Parser {

        @Throws(JSONException::class)
        fun parse(json: JSONObject?): StickerConfig? {
            if (null == json) return null
            val config = StickerConfig()
            val version = json.optInt("version")
            val groups = json.optJSONArray("groups")
            val size = groups?.length() ?: 0
            for (i in 0 until size) {
                val group = groups?.getJSONObject(i)?.let {

                    val id = it.optInt("id")
                    val title = it.optString("title", "")
                    val icon = it.optString("icon")
                    val textObject = it.optJSONObject("textMap")
                    val textMap = mutableMapOf<String, TextBean?>()
                    if (null != textObject) {
                        val keys = textObject.keys()
                        while (keys.hasNext()) {
                            val key = keys.next()
                            // Keys whose value is not a JSON object are left out of the map.
                            textObject.optJSONObject(key)?.let { textObj ->
                                textObj.optString("title") to textObj.optString("description")
                            }?.let { pair ->
                                textMap[key] = TextBean(pair.first, pair.second)
                            }
                        }
                    }

                    val items = it.optJSONArray("items")
                    StickerGroup().apply {
                        this.title = title
                        items?.let { array ->
                            (0 until array.length()).mapNotNull { index ->
                                val json = array.getJSONObject(index)
                                json?.let {
                                    val packageURL = it.optString("packageURL")
                                    val packageID = it.optString("packageID")
                                    val cover = it.optString("cover")

                                    val packageURL_ = AppUrl.replaceHost(packageURL)
                                    val activeType = it.optInt("activeType")
                                    val packageType = it.optInt("packageType")
                                    val guideType = it.optInt("guideType")
                                    val count = it.optInt("count")
                                    // Missing fields get the defaults "#ffffff" for titleColor,
                                    // "*" for md5 and 0 for updateTimestamp.
                                    val titleColor = it.optString("titleColor", "#ffffff")
                                    val labelColor = it.optString("labelColor")
                                    val md5 = it.optString("md5", "*")
                                    val textObject = it.optJSONObject("textMap")
                                    val textMap = mutableMapOf<String, TextBean?>()
                                    if (null != textObject) {
                                        val keys = textObject.keys()
                                        while (keys.hasNext()) {
                                            val key = keys.next()
                                            textObject.optJSONObject(key)?.let { textObj ->
                                                val title = textObj.optString("title")
                                                val description = textObj.optString("description")
                                                TextBean(title, description)
                                            }?.let { text ->
                                                textMap[key] = text
                                            }
                                        }
                                    }

                                    val updateTimestamp = it.optLong("updateTimestamp", 0)
                                    RalriZaBean(
                                        packageID, cover,
                                        packageURL_,
                                        activeType, packageType, guideType,
                                        count, titleColor, labelColor, md5,
                                        textMap, updateTimestamp
                                    )
                                }
                            }
                        }?.let { beans -> this.items.addAll(beans) }
                    }
                }
                group?.run { config.groups.add(i, this) }
            }
            return config
        }
    }
}
