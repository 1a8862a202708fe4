/*
 * Stores the incoming value, sets the sign bit of label, then returns the repository's
 * processBitmapsWithContext result with all three arguments null.
 */
package app.edit2

import android.graphics.Bitmap

class RemoveMaskContinuation(
    private val repository: ReshapeRepository2
) {
    var result: Any? = null
    var label: Int = 0

    suspend fun process(value: Any?): Result<Bitmap> {
        result = value
        label = label or Int.MIN_VALUE
        return repository.processBitmapsWithContext(null, null, null)
    }
}
