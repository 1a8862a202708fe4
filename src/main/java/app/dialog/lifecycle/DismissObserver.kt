package app.dialog.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

/**
 * Lifecycle observer that dismisses a dialog on pause or destroy
 */
class DismissObserver(private val dismissAction: () -> Unit) : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        dismissAction.invoke()
    }

    /**
     * Pause also dismisses, so the action can run on pause and again on destroy.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        dismissAction.invoke()
    }
}
