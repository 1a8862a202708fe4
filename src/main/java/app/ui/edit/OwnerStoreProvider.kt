/*
 * Wraps a producer, so the owner is fetched anew on every invoke with nothing cached here.
 */
package app.ui.edit

import androidx.lifecycle.ViewModelStoreOwner

class OwnerStoreProvider(private val ownerProducer: (() -> ViewModelStoreOwner)) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
