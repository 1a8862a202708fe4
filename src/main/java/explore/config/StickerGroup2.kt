/*
 * Parses a versioned sticker catalogue made of blend modes and sticker packages. Unlike the other
 * classes here, create fills and returns the receiver itself rather than a new object. Equality
 * covers the version and both lists.
 */
package explore.config

import com.alnolix.midaza.server.entity.VersionItem
import org.json.JSONObject

class StickerGroup2 : VersionItem() {
    var version = 0
    val blendModes: ArrayList<StickerBlendMode> = ArrayList()
    val stickers: ArrayList<StickerInfo> = ArrayList()

    override fun create(json: JSONObject?): StickerGroup2? {
        // A null json returns null and leaves this object unchanged. Calling create twice on one
        // instance appends to the existing lists instead of replacing them.
        return json?.let {

            // A missing version reads as 0.
            version = json.optInt("version")

            json.optJSONArray("blendModes")?.let { array ->
                for (i in 0 until array.length()) {
                    // Array entries that are not JSON objects are skipped.
                    array.optJSONObject(i)?.let { item ->
                        StickerBlendMode.parse(item)?.let {
                            blendModes.add(it)
                        }
                    }
                }
            }

            json.optJSONArray("stickers")?.let { array ->
                for (i in 0 until array.length()) {
                    array.optJSONObject(i)?.let { item ->
                        StickerInfo.parse(item)?.let {
                            stickers.add(it)
                        }
                    }
                }
            }

            this
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StickerGroup2) return false

        if (version != other.version) return false
        if (blendModes != other.blendModes) return false
        if (stickers != other.stickers) return false

        return true
    }

    override fun hashCode(): Int {
        var result = version.hashCode()
        result = 31 * result + blendModes.hashCode()
        result = 31 * result + stickers.hashCode()
        return result
    }

    override fun toString(): String {
        return "StickerGroup(mVersion=$version, blendModes=$blendModes, mStickers=$stickers)"
    }

}
