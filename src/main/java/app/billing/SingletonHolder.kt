/*
 * Lazily creates one shared instance; double-checked locking on the volatile field keeps
 * concurrent first calls from making two.
 */
package app.billing

class SingletonHolder {
    companion object {
        @Volatile
        private var instance: SingletonHolder? = null

        fun getInstance(): SingletonHolder =
            instance ?: synchronized(this) {
                instance ?: SingletonHolder().also { instance = it }
            }
    }
}
