/*
 * Describes one downloadable sticker package: its id, icon, md5 string, name, update time, unlock
 * type, resource path, theme colour, blend-mode options and the StickerBean items it contains.
 * parse, used by create and by StickerGroup2, reads all of it from JSON into a new instance.
 * Equality and hashing cover all eleven declared fields.
 */
package explore.config

import com.alnolix.midaza.server.entity.VersionItem
import org.json.JSONObject

class StickerInfo : VersionItem() {

    var packageId: String = ""
    var iconPath: String = ""
    var md5: String = ""
    var name: String = ""
    var updateTimestamp: Long = 0L
    var unlockType: Int = 0
    /**
     * Declared nullable, but parse always assigns optString results here and to themeColor. After
     * parsing, both hold a string, empty when the key is absent. equals and hashCode still handle
     * null for values set directly.
     */
    var resourcePath: String? = ""
    var themeColor: String? = ""

    val defaultBlendModes: ArrayList<Int> = ArrayList()
    /**
     * Nullable like the two strings above. optBoolean in parse stores false for a missing or
     * non-boolean value.
     */
    var supportChangeBlendMode: Boolean? = false

    val items: ArrayList<StickerBean> = ArrayList()

    override fun create(json: JSONObject?): VersionItem? {
        return parse(json)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StickerInfo) return false

        if (packageId != other.packageId) return false
        if (iconPath != other.iconPath) return false
        if (md5 != other.md5) return false
        if (name != other.name) return false
        if (updateTimestamp != other.updateTimestamp) return false
        if (unlockType != other.unlockType) return false
        if (resourcePath != other.resourcePath) return false
        if (themeColor != other.themeColor) return false
        if (defaultBlendModes != other.defaultBlendModes) return false
        if (supportChangeBlendMode != other.supportChangeBlendMode) return false
        if (items != other.items) return false

        return true
    }

    override fun hashCode(): Int {
        var result = packageId.hashCode()
        result = 31 * result + iconPath.hashCode()
        result = 31 * result + md5.hashCode()
        result = 31 * result + name.hashCode()
        // Keeps the same field order as equals so equal packages hash alike. Each step multiplies
        // by 31 before adding the next hash, and a null field contributes 0.
        result = 31 * result + updateTimestamp.hashCode()
        result = 31 * result + unlockType.hashCode()
        result = 31 * result + (resourcePath?.hashCode() ?: 0)
        result = 31 * result + (themeColor?.hashCode() ?: 0)
        result = 31 * result + defaultBlendModes.hashCode()
        result = 31 * result + (supportChangeBlendMode?.hashCode() ?: 0)
        result = 31 * result + items.hashCode()
        return result
    }

    override fun toString(): String {
        return "StickerInfo(packageId=$packageId, iconPath=$iconPath, md5=$md5, name=$name, " +
                "updateTimestamp=$updateTimestamp, unlockType=$unlockType, resourcePath=$resourcePath, " +
                "themeColor=$themeColor, defaultBlendModes=$defaultBlendModes, " +
                "supportChangeBlendMode=$supportChangeBlendMode, items=$items)"
    }

    companion object {
        fun parse(json: JSONObject?): StickerInfo? {
            (json ?: return null).apply {
                return StickerInfo().apply {
                    packageId = optString("packageId")
                    iconPath = optString("iconPath")
                    md5 = optString("md5")
                    name = optString("name")
                    // Missing numbers read as 0 and missing strings as empty, so absent keys do
                    // not stop parsing.
                    updateTimestamp = optLong("updateTimestamp")
                    unlockType = optInt("unlockType")
                    supportChangeBlendMode = optBoolean("supportChangeBlendMode")
                    resourcePath = optString("resourcePath")
                    themeColor = optString("themeColor")

                    optJSONArray("items")?.also { array ->
                        for (i in 0 until array.length()) {
                            // optJSONObject gives null for non-object entries, StickerBean.parse
                            // turns that into null, and those entries are skipped.
                            val bean = StickerBean.parse(array.optJSONObject(i))
                            if (bean != null) {
                                items.add(bean)
                            }
                        }
                    }
                    optJSONArray("defaultBlendModes")?.also { array ->
                        for (i in 0 until array.length()) {
                            // Non-numeric blend mode entries are stored as 0.
                            defaultBlendModes.add(array.optInt(i))
                        }
                    }
                }
            }
        }
    }
}
