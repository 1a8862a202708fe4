/*
 * Bundles three detection flags as an immutable value; equals, hashCode and toString all use every
 * field, so equal instances hash alike.
 */
package app.makeup.state

class DetectState(
    val detecting: Boolean,
    val success: Boolean,
    val update: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DetectState) return false

        if (detecting != other.detecting) return false
        if (success != other.success) return false
        if (update != other.update) return false

        return true
    }

    override fun hashCode(): Int {
        // Example: detecting=true, success=false, update=false gives ((1231*31+1237)*31)+1237 =
        // 1222575.
        var result = detecting.hashCode()
        result = 31 * result + success.hashCode()
        result = 31 * result + update.hashCode()
        return result
    }

    override fun toString(): String {
        return "DetectState(detecting=$detecting, success=$success, update=$update)"
    }
}
