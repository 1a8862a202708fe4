/*
 * Parses one cartoon entry from JSON into a bean, but only when the entry passes a region check;
 * otherwise no bean is returned. Equality and hashing use only the identifier, so two beans with
 * the same identifier count as the same item in sets and lists.
 */
package explore.config

import com.alnolix.midaza.server.entity.VersionItem
import com.alnolix.midaza.utils.CommonUtils
import org.json.JSONObject

class CartoonBean: VersionItem() {

    var identifier: String = ""

    var name: String = ""

    var belong: String = ""

    var coverImagePath: String = ""
        private set

    var thumbnailImagePath: String = ""
        private set
    /**
     * Filled only by parse, from the "imageSize" array in order.
     */
    val imageSize = ArrayList<Int>()

    /**
     * Keeps 1 only on a bean built directly; parse sets it with optInt, which gives 0 when the key
     * is missing.
     */
    var unlockType = 1
        private set

    /**
     * Returns a new bean from parse rather than filling this instance.
     */
    override fun create(json:JSONObject?): VersionItem? {
        return parse(json)
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            else -> other is CartoonBean && this.identifier == other.identifier
        }
    }

    override fun hashCode(): Int = identifier.hashCode()

    override fun toString(): String {
        return "CartoonBean(identifier=$identifier, name=$name, belong=$belong, " +
            "coverImagePath=$coverImagePath, thumbnailImagePath=$thumbnailImagePath, " +
            "imageSize=$imageSize, unlockType=$unlockType)"
    }

    companion object {
        /**
         * Returns null for null JSON or when the region check returns false. Missing string fields
         * become empty strings through optString.
         */
        fun parse(json: JSONObject?): CartoonBean? {
            if (null == json) return null

            // Items without a region filter, or whose check fails, stay available
            val regionFilter = CommonUtils.parseRegionFilter(json)
            var isUnlock = true
            if (regionFilter != null) {
                try {
                    isUnlock = CommonUtils.isAllowedRegion(regionFilter)
                } catch (e: Throwable) {
                }
            }

            if (isUnlock) {
                val identifier = json.optString("identifier")
                val name= json.optString("name")
                val coverImagePath   = json.optString("coverImagePath")
                val thumbnailImagePath  = json.optString("thumbnailImagePath")
                val unlockType  = json.optInt("unlockType")
                return CartoonBean().apply {
                    this.name = name
                    this.identifier = identifier
                    this.coverImagePath  = coverImagePath
                    this.thumbnailImagePath = thumbnailImagePath
                    this.unlockType = unlockType
                    // Entries that are not integers are added as 0 by optInt, so the list length
                    // always matches the JSON array.
                    json.optJSONArray("imageSize")?.also {
                        for (i in 0 until it.length()) {
                            val value = it.optInt(i)
                            imageSize.add(value)
                        }
                    }
                }
            } else {
                return null
            }
        }

    }
}
