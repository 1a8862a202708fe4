/*
 * Carries a seek bar id, a float progress and an apply flag that defaults to false; all three take
 * part in equals and hashing.
 */
package app.makeup.state

class SeekbarConfigRequest(
    val id: Int,
    val progress: Float,
    val apply: Boolean = false,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SeekbarConfigRequest) return false

        if (id != other.id) return false
        // compareTo keeps equals consistent with Float.hashCode: NaN matches NaN, and 0.0f differs
        // from -0.0f.
        if (progress.compareTo(other.progress) != 0) return false
        if (apply != other.apply) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + progress.hashCode()
        result = 31 * result + apply.hashCode()
        return result
    }

    override fun toString(): String {
        return "SeekbarConfigRequest(id=$id, progress=$progress, apply=$apply)"
    }
}
