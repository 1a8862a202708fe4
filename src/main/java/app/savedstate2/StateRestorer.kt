/*
 * Attaches a saved-state helper to its owner's lifecycle: attach runs onAttach once, then
 * registers a StateRestorerObserver on the owner.
 */
package app.savedstate2

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import app.savedstate.SavedStateOwner

public class StateRestorer
(
        val owner: SavedStateOwner,
        val onAttach: () -> Unit,
) {

    val registry: StateRegistry = StateRegistry()

    val providers = linkedMapOf<String, Any>()

    var savedState: Bundle? = null

    var restored = false

    var attached = false

    var allowRestore = true

    /**
     * 在所有者初始化阶段调用: 执行 [onAttach] 并注册生命周期观察者.
     */
    public fun attach() {
        // Allowed only while the owner's lifecycle is still INITIALIZED; any later state throws.
        if (owner.lifecycle.currentState != Lifecycle.State.INITIALIZED) {
            throw IllegalStateException(
                    "Restarter must be created only during owner's initialization stage"
            )
        }

        if (attached) {
            throw IllegalStateException("SavedStateRegistry was already attached.")
        }

        onAttach()

        owner.lifecycle.addObserver(StateRestorerObserver(this))

        // Set last, so if onAttach throws, the restorer stays unattached.
        attached = true
    }
}
