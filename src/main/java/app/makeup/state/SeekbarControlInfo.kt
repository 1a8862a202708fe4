/*
 * Reports a seek bar change: id, float intensity, whether to record it in history, whether the
 * user made it, and a feature id. A four-argument constructor omits the feature id, and all five
 * fields drive equals, hashCode and toString.
 */
package app.makeup.state

class SeekbarControlInfo(
    val id: Int,
    val intensity: Float,
    val addToHistory: Boolean,
    val fromUser: Boolean,
    val featureId: String,
) {
    /**
     * Passes the last two values by name and sets featureId to an empty string, so instances built
     * here differ from those carrying any other featureId.
     */
    constructor(
        id: Int,
        intensity: Float,
        addToHistory: Boolean,
        fromUser: Boolean,
    ) : this(
        id,
        intensity,
        addToHistory = addToHistory,
        fromUser = fromUser,
        featureId = ""
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SeekbarControlInfo) return false

        if (id != other.id) return false
        // Float compareTo rather than ==, so NaN intensities compare equal, matching
        // Float.hashCode.
        if (intensity.compareTo(other.intensity) != 0) return false
        if (addToHistory != other.addToHistory) return false
        if (fromUser != other.fromUser) return false
        if (featureId != other.featureId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + intensity.hashCode()
        result = 31 * result + addToHistory.hashCode()
        result = 31 * result + fromUser.hashCode()
        result = 31 * result + featureId.hashCode()
        return result
    }

    override fun toString(): String {
        return "SeekbarControlInfo(id=$id, intensity=$intensity, addToHistory=$addToHistory, fromUser=$fromUser, featureId=$featureId)"
    }
}
