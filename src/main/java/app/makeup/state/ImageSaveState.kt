/*
 * Pairs a save status with an optional bitmap; equals and hashCode cover both, with a null bitmap
 * hashing to 0.
 */
package app.makeup.state

import android.graphics.Bitmap

class ImageSaveState(
    val state: ImageSaveStatus,
    val bitmap: Bitmap?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageSaveState) return false

        // The status is matched by reference identity, while the bitmap goes through equals.
        if (state !== other.state) return false
        if (bitmap != other.bitmap) return false

        return true
    }

    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + (bitmap?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ImageSaveState(state=$state, bitmap=$bitmap)"
    }
}
