/*
 * Holds one selectable sticker blend mode: a name, a thumbnail and an integer mode. It is parsed
 * from JSON and compared by value over all three fields.
 */
package explore.config

import com.alnolix.midaza.server.entity.VersionItem
import org.json.JSONObject

class StickerBlendMode : VersionItem() {

    /**
     * This default only holds for a directly constructed instance. parse overwrites it with
     * optString, which gives an empty name when the key is absent.
     */
    var name: String = "blend_normal"
    var thumbnail: String = ""
    var mode: Int = 0

    override fun create(json: JSONObject?): VersionItem? {
        return parse(json)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StickerBlendMode) return false

        if (name != other.name) return false
        if (thumbnail != other.thumbnail) return false

        return mode == other.mode
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + thumbnail.hashCode()
        result = 31 * result + mode.hashCode()
        return result
    }

    override fun toString(): String {
        return "StickerBlendMode(name=$name, thumbnail=$thumbnail, mode=$mode)"
    }

    companion object {
        fun parse(json: JSONObject?): StickerBlendMode? {
            json ?: return null
            return StickerBlendMode().apply {
                name = json.optString("name")
                thumbnail = json.optString("thumbnail")
                // A missing mode parses as 0, the same as the field default.
                mode = json.optInt("mode")
            }
        }
    }
}
