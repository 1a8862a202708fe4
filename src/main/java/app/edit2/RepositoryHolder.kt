/*
 * Carries a coroutine dispatcher in a read-only property.
 */
package app.edit2

import kotlinx.coroutines.CoroutineDispatcher

class RepositoryHolder(val ioDispatcher: CoroutineDispatcher) {

    companion object {
        @Volatile
        private var instance: RepositoryHolder? = null
    }
}
