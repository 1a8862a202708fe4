/*
 * Holds a coroutine dispatcher in a public property, with a volatile shared instance that callers
 * assign.
 */
package app.edit2

import kotlinx.coroutines.CoroutineDispatcher

class ModelDispatcherHolder(val ioDispatcher: CoroutineDispatcher) {
    companion object {
        @Volatile
        var instance: ModelDispatcherHolder? = null
    }
}
