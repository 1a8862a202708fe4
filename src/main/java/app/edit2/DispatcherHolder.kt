/*
 * Process-wide holder for one IO dispatcher; only the dispatcher passed to the first getInstance
 * call is kept, and later arguments are ignored.
 */
package app.edit2

import kotlinx.coroutines.CoroutineDispatcher

/**
 * 持有 IO 调度器的单例。
 */
class DispatcherHolder(val ioDispatcher: CoroutineDispatcher) {
    companion object Factory {
        @Volatile
        private var INSTANCE: DispatcherHolder? = null

        fun getInstance(ioDispatcher: CoroutineDispatcher): DispatcherHolder =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: DispatcherHolder(ioDispatcher).also { INSTANCE = it }
            }
    }
}
