/*
 * Describes an edit step with an optional bitmap and edit/apply flags; equality and hashing use
 * all three fields.
 */
package app.makeup.state

import android.graphics.Bitmap

class EditRequest(
    val bitmap: Bitmap?,
    val edit: Boolean,
    val apply: Boolean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EditRequest) return false

        if (edit != other.edit) return false
        if (apply != other.apply) return false
        // Uses the bitmap's equals; two null bitmaps count as equal, and a null bitmap contributes
        // 0 to the hash.
        if (bitmap != other.bitmap) return false

        return true
    }

    override fun hashCode(): Int {
        var result = edit.hashCode()
        result = 31 * result + apply.hashCode()
        result = 31 * result + (bitmap?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "EditRequest(edit=$edit, apply=$apply, bitmap=$bitmap)"
    }

}
