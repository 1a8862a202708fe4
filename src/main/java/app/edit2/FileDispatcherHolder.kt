/*
 * Holds a coroutine dispatcher privately, with a volatile shared instance that callers assign
 * themselves.
 */
package app.edit2

import kotlinx.coroutines.CoroutineDispatcher

class FileDispatcherHolder(private val ioDispatcher: CoroutineDispatcher) {
    companion object {
        @Volatile
        var instance: FileDispatcherHolder? = null
    }
}
