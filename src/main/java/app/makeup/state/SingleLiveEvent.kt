/*
 * Extends MutableLiveData with a public AtomicBoolean pending flag that both setValue and
 * postValue raise, plus observeOnce, which registers the observer wrapped in GatedObserver
 * together with this event. This class never reads or clears pending itself.
 */
package app.makeup.state

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {

    val pending = AtomicBoolean(false)

    @MainThread
    override fun setValue(value: T) {
        // Raised before super.setValue so observers notified during that call already see pending
        // as true.
        pending.set(true)
        super.setValue(value)
    }

    @MainThread
    fun observeOnce(owner: LifecycleOwner, observer: Observer<T>) {
        // c holds the number of currently registered observers
        if (hasActiveObservers()) {
            // hasActiveObservers counts only observers whose owner is at least STARTED, so
            // inactive earlier observers do not trigger this warning.
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.")
        }

        // The cast lets an Observer of T be handed to GatedObserver as an Observer of Any.
        @Suppress("UNCHECKED_CAST")
        observe(owner, GatedObserver(this, observer as Observer<Any>))
    }

    override fun postValue(value: T) {
        // postValue only queues a main-thread setValue, which is the override above, so pending is
        // raised here and again on delivery.
        pending.set(true)
        super.postValue(value)
    }
}
