/*
 * Keeps a single shared holder for the coroutine dispatcher used for IO work.
 */
package app.edit2

import kotlinx.coroutines.CoroutineDispatcher

class IoRepository(val ioDispatcher: CoroutineDispatcher) {
    companion object {
        @Volatile
        private var INSTANCE: IoRepository? = null

        /**
         * The dispatcher from the first call is kept; arguments passed after the instance exists
         * are ignored.
         */
        fun getInstance(ioDispatcher: CoroutineDispatcher): IoRepository {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: IoRepository(ioDispatcher).also { INSTANCE = it }
            }
        }
    }
}
