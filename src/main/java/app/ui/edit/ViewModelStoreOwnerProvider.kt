/*
 * Exposes the fragment from an OwnerProvider as a ViewModelStoreOwner, resolving it on each call.
 */
package app.ui.edit

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(private val ownerProvider: OwnerProvider) :
    () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProvider.invoke()
    }
}
