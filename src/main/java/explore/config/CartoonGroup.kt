/*
 * Builds a versioned list of cartoon groups from JSON by filling the receiving instance in place.
 * Entries that CartoonInfo.parse rejects are skipped, and equality compares the version plus the
 * group lists element by element.
 */
package explore.config

import com.alnolix.midaza.server.entity.VersionItem
import org.json.JSONObject

class CartoonGroup :VersionItem() {
    var version = 0
    val groups = ArrayList<CartoonInfo>()
    /**
     * Appends to the existing groups and returns this, so calling it twice on one instance adds
     * the entries twice.
     */
    override fun create(json:JSONObject?): CartoonGroup?  = if (null == json) {
        null
    } else {
        this.version = json.optInt("version")
        json.optJSONArray("groups")?.let {
            for (i in 0 until it.length()) {
                CartoonInfo.parse(it.optJSONObject(i))?.let { importType ->
                    this.groups.add(importType)
                }
            }
        }
        this
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other is CartoonGroup) {

            if (version != other.version) {
                return false
            }
            return groups == other.groups
        }
        return false
    }

    override fun hashCode(): Int {

        // Combines both fields that equals compares, so equal groups hash the same.
        return  version.hashCode() * 31 + groups.hashCode()
    }

    override fun toString(): String {
        return "CartoonGroup(mVersion=$version, mCartoonGroup=$groups)"
    }
}
