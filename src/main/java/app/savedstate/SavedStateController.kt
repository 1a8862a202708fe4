/*
 * Restores and saves a single nested Bundle of component states under a fixed key, working
 * entirely through the fields of the StateRestorer it wraps. performRestore must run once, before
 * the owner reaches STARTED; performSave can then run repeatedly, merging any restored state with
 * fresh state from each registered provider.
 */
package app.savedstate

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.savedstate.SavedStateRegistry
import app.savedstate2.StateRestorer

private const val SAVED_COMPONENTS_KEY = "androidx.lifecycle.BundlableSavedStateRegistry.key"

class SavedStateController(val impl: StateRestorer) {

    val savedStateRegistry: BaseTouchHandler = BaseTouchHandler(impl)

    fun performRestore(savedState: Bundle?) {
        val impl = this.impl
        val owner = impl.owner
        if (!impl.attached) {
            impl.attach()
        }
        // STARTED or RESUMED owners are rejected, and a second call fails on the restored flag.
        if (owner.lifecycle.currentState >= Lifecycle.State.STARTED) {
            throw IllegalStateException("performRestore cannot be called when owner is " + owner.lifecycle.currentState)
        }
        if (impl.restored) {
            throw IllegalStateException("SavedStateRegistry was already restored.")
        }
        // When the saved state lacks the key, the restorer's savedState is null.
        impl.savedState = if (savedState != null && savedState.containsKey(SAVED_COMPONENTS_KEY))
            BundleUtils.requireBundle(savedState, SAVED_COMPONENTS_KEY) else null
        impl.restored = true
    }

    fun performSave(outBundle: Bundle) {
        val impl = this.impl
        val bundle = bundleOf()
        val restoredState = impl.savedState
        if (restoredState != null) {
            bundle.putAll(restoredState)
        }
        // Provider results are put after the restored copy, so a provider's key overwrites the
        // restored entry with the same key.
        synchronized(impl.providers) {
            for ((key, provider) in impl.providers) {
                bundle.putBundle(key, (provider as SavedStateRegistry.SavedStateProvider).saveState())
            }
        }
        if (!bundle.isEmpty) {
            outBundle.putBundle(SAVED_COMPONENTS_KEY, bundle)
        }
    }

}
