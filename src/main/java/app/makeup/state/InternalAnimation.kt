/*
 * Describes a height change from fromHeight to targetHeight, with a flag for whether to play a
 * matrix animation and the matrix itself. Equality, hashing and toString treat the float array by
 * its contents rather than its reference.
 */
package app.makeup.state

class InternalAnimation(
    val fromHeight: Int,
    val targetHeight: Int,
    val playMatrixAnimation: Boolean,
    val matrix: FloatArray
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is InternalAnimation) return false

        if (fromHeight != other.fromHeight) return false
        if (targetHeight != other.targetHeight) return false
        if (playMatrixAnimation != other.playMatrixAnimation) return false
        // contentEquals compares element by element, so two separate arrays holding the same
        // values are equal.
        if (!matrix.contentEquals(other.matrix)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = fromHeight
        result = 31 * result + targetHeight
        result = 31 * result + playMatrixAnimation.hashCode()
        // The hash reads the current array contents, so mutating matrix after an instance is
        // stored in a hashed collection changes its hash.
        result = 31 * result + matrix.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "InternalAnimation(fromHeight=$fromHeight, targetHeight=$targetHeight, playMatrixAnimation=$playMatrixAnimation, matrix=${matrix.contentToString()})"
    }
}
