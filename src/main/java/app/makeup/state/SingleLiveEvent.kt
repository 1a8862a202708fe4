package app.makeup.state

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.d0_2
import androidx.lifecycle.f0_2
import androidx.lifecycle.x_2
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : d0_2<T>() {

    val pending = AtomicBoolean(false)

    @MainThread
    override fun i(value: T) {
        // pending is raised before delegating, so it is already set when the superclass handles
        // the value.
        pending.set(true)
        super.i(value)
    }

    @MainThread
    fun observeOnce(owner: x_2, observer: f0_2<T>) {
        // c holds the number of currently registered observers
        if (c > 0) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.")
        }

        // Registration still happens after the warning; the observer is wrapped in GatedObserver
        // together with this event.
        e(owner, GatedObserver(this, observer))
    }

    override fun j(value: T) {
        pending.set(true)
        super.j(value)
    }
}
