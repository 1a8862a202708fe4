/*
 * Resolves the lazy owner on each call and returns its default creation extras. When the owner has
 * no default factory, it falls back to CreationExtras.Empty.
 */
package app.ui.edit

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelCreationExtrasProvider(private val owner: Lazy<ViewModelStoreOwner>) :
    () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val ownerValue = owner.value as? HasDefaultViewModelProviderFactory
        return ownerValue?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
