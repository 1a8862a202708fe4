package muscle

import android.graphics.Bitmap

/**
 * Receives the muscle result bitmap that MuscleResultController draws.
 */
fun interface MuscleResultConsumer {
    fun accept(bitmap: Bitmap?)
}
