/*
 * Keeps face adjustment properties by integer key in a lazily created process-wide singleton and
 * replaces their strength arrays on request.
 */
package app.edit2

import app.detect.FaceAdjustProperty
import app.detect.StrengthValue

class StrengthStore {

    private var strengthsByKey = linkedMapOf<Int, FaceAdjustProperty>()

    /**
     * Only an existing key with a same-length array is updated; unknown keys and other lengths are
     * ignored, and the array itself is copied.
     */
    fun setStrength(key: Int, newStrength: Array<StrengthValue>) {
        strengthsByKey[key]?.let { prop ->
            if (newStrength.size == prop.strengths.size) {
                prop.strengths = newStrength.copyOf()
            }
        }
    }

    companion object Factory {
        @Volatile
        private var INSTANCE: StrengthStore? = null

        fun getInstance(): StrengthStore {
            if (INSTANCE == null) {
                synchronized(this) {
                    if (INSTANCE == null) {
                        INSTANCE = StrengthStore()
                    }
                }
            }
            return INSTANCE!!
        }
    }
}
