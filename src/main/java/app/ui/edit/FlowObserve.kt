package app.ui.edit

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/** Observes a flow like LiveData: each value goes to [observer] while [owner]'s scope lives. */
fun <T> Flow<T>.observe(owner: LifecycleOwner, observer: Observer<in T>) {
    owner.lifecycleScope.launch { collect { observer.onChanged(it) } }
}
