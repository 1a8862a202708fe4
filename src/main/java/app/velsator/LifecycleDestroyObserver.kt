/*
 * Runs the given dismiss action when the observed lifecycle reports ON_DESTROY and ignores every
 * other lifecycle event.
 */
package app.velsator

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleDestroyObserver(private val vm: BubbleDismissAction) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            vm.invoke()
        }
    }
}
