/*
 * Supplies the CreationExtras for building a view model by resolving the lazy owner and returning
 * its default extras, or CreationExtras.Empty when the owner has no default factory.
 */
package app.ui.edit

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(private val owner: Lazy<ViewModelStoreOwner>) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extras = owner.value.run {
            if (this is HasDefaultViewModelProviderFactory)
                this.defaultViewModelCreationExtras
            else
                CreationExtras.Empty
        }
        return extras
    }
}
