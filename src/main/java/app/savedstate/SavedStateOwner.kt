/*
 * Pairs a Lifecycle with the BaseTouchHandler registry exposed by its owner.
 */
package app.savedstate

import androidx.lifecycle.LifecycleOwner

interface SavedStateOwner : LifecycleOwner {
    val savedStateRegistry: BaseTouchHandler
}
