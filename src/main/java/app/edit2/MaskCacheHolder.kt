/*
 * Lazily created process-wide singleton holding a LinkedHashMap cache and a StyleProperty.
 * getInstance uses double-checked locking on a volatile field, so concurrent first callers end up
 * sharing one instance.
 */
package app.edit2

import app.edit.StyleProperty

class MaskCacheHolder private constructor() {
    companion object {
        @Volatile
        private var INSTANCE: MaskCacheHolder? = null

        fun getInstance(): MaskCacheHolder {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: MaskCacheHolder().apply {
                    cache = LinkedHashMap()
                }.apply {
                    stateHolder = StyleProperty()
                    // Published only after all fields are set
                    INSTANCE = this
                }
            }
        }
    }

    var cache: LinkedHashMap<Any?, Any?>? = null
    var stateHolder: StyleProperty? = null
}
