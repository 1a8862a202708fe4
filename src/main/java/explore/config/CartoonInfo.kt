/*
 * Parses one cartoon group from JSON into a title, per-language texts and CartoonBean items, after
 * an optional region check that can drop the whole group. parse, also reached through create,
 * builds a new instance, and findText then picks a text for a language. Equality and hashing cover
 * only the title, text map and items.
 */
package explore.config

import com.alnolix.midaza.server.entity.VersionItem
import com.alnolix.midaza.utils.CommonUtils
import org.json.JSONObject

class CartoonInfo : VersionItem() {
    var title: String = ""
    var textMap: LinkedHashMap<String, TextBean>? = null

    val items: ArrayList<CartoonBean> = ArrayList()

    /**
     * Tries the requested language, then "en", then the first entry in insertion order. For
     * example, with only "fr" and "de" stored, asking for "ja" returns the "fr" bean. Returns null
     * when textMap is null or empty.
     */
    fun findText(lang: String): TextBean? {
        val map = textMap ?: return null
        return map[lang] ?: map["en"] ?: map.firstNotNullOfOrNull { it.value }
    }

    override fun create(json: JSONObject?): VersionItem? {
        return parse(json)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CartoonInfo) return false

        if (title != other.title) return false
        if (textMap != other.textMap) return false
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + (textMap?.hashCode() ?: 0)
        result = 31 * result + items.hashCode()
        return result
    }

    override fun toString(): String {
        return "CartoonInfo(title=$title, mTextMap=$textMap, items=$items)"
    }

    companion object {
        fun parse(json: JSONObject?): CartoonInfo? {
            (json ?: return null).apply {
                // Entries with a region filter are skipped unless the filter allows the current region
                CommonUtils.parseRegionFilter(this)?.also {
                    // If the region check throws, the error is swallowed and the group is kept.
                    try {
                        if (!CommonUtils.isAllowedRegion(it)) return null
                    } catch (e: Throwable) {
                    }
                }

                return CartoonInfo().apply {
                    title = optString("title")
                    // After parse, textMap is never null, only possibly empty. Keys whose value is
                    // not a JSON object are skipped.
                    val map = LinkedHashMap<String, TextBean>()
                    optJSONObject("textMap")?.let { text ->
                        text.keys().forEach { key ->
                            val item = text.optJSONObject(key)
                            if (item != null) {
                                val bean = TextBean(item.optString("title"), item.optString("description"))
                                map[key] = bean
                            }
                        }
                    }
                    textMap = map

                    // title is assigned above before this runs, so every kept item gets its
                    // group's title in belong. Entries that CartoonBean.parse rejects are dropped.
                    optJSONArray("items")?.also { array ->
                        for (i in 0 until array.length()) {
                            val bean = CartoonBean.parse(array.optJSONObject(i))
                            if (bean != null) {
                                bean.belong = title
                                items.add(bean)
                            }
                        }
                    }
                }
            }
        }
    }
}
