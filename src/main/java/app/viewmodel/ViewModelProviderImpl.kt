package app.viewmodel

import androidx.datastore.preferences.protobuf.LockObject
import androidx.lifecycle.ViewModel
import androidx.lifecycle.f1_2
import androidx.lifecycle.g1_2
import kotlin.reflect.KClass

/**
 * Combines a view model store and a factory to retrieve view model instances.
 *
 * @param store store from which view models will be retrieved.
 * @param factory factory which will be used if the view model must be instantiated.
 * @param defaultExtras default extras passed to the factory.
 */
internal class ViewModelProviderImpl(
    private val store: g1_2,
    private val factory: f1_2.b_2,
    private val defaultExtras: CreationExtras
) {
    private val lock = LockObject()

    @Suppress("UNCHECKED_CAST")
    public fun <T : ViewModel> getViewModel(
        modelClass: KClass<T>,
        key: String
    ): T {
        // Lookup and creation run under one lock, so concurrent callers with the same key get the
        // same instance.
        synchronized(lock) {
            val viewModel = store.a[key] as ViewModel?

            if (modelClass.isInstance(viewModel)) {
                (factory as? f1_2.d_2)?.d(viewModel!!)
                return viewModel as T
            }

            // Copy the default extras and add the key
            val creationExtras = MutableCreationExtras(defaultExtras)
            // The key goes into the copy handed to the factory; defaultExtras is never written to.
            creationExtras.extras[f1_2.a] = key
            // Signatures are tried newest first; AbstractMethodError means the factory does not
            // implement that method.
            return try {
                factory.a(modelClass, creationExtras)
            } catch (e: AbstractMethodError) {
                // Fall back to the older factory methods
                try {
                    factory.c(modelClass.java, creationExtras)
                } catch (e: AbstractMethodError) {
                    factory.b(modelClass.java)
                }
            }.also {
                // Clear the view model previously stored under this key
                val previousViewModel = store.a.put(key, it) as ViewModel?
                previousViewModel?.y()
            }
        }
    }
}
