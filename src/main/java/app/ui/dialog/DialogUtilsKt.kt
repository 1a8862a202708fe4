/*
 * Small dialog helpers. They turn a coroutine Deferred into a ListenableFuture, convert dp to
 * pixels for a DialogLayout, and tie a MaterialDialog to a lifecycle through a destroy observer.
 */
package app.ui.dialog

import android.util.TypedValue
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.LifecycleOwner
import app.velsator.LifecycleDestroyObserver
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.internal.main.DialogLayout
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi

@OptIn(ExperimentalCoroutinesApi::class)
fun <T> Deferred<T>.toListenableFuture(): ListenableFuture<T> =
    CallbackToFutureAdapter.getFuture { completer ->
        // Completes the future with the deferred's outcome once it finishes
        invokeOnCompletion { cause ->
            when (cause) {
                // A null cause means the Deferred completed normally, so getCompleted returns its
                // value instead of throwing. Cancellation maps to a cancelled future and any other
                // throwable to a failed one.
                null -> completer.set(getCompleted())
                is CancellationException -> completer.setCancelled()
                else -> completer.setException(cause)
            }
        }
        "Deferred.asListenableFuture"
    }

/**
 * Scales by the display density, e.g. 16 dp at density 2.0 gives 32.0 px.
 */
fun DialogLayout.dipToPx(dip: Int): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dip.toFloat(),
        resources.displayMetrics
    )
}

/**
 * An explicit lifecycleOwner wins. Otherwise the dialog's windowContext must itself be a
 * LifecycleOwner, or an IllegalStateException is thrown before any observer is added.
 */
fun MaterialDialog.bindDismissToLifecycle(lifecycleOwner: LifecycleOwner? = null) {
    val observer = LifecycleDestroyObserver(app.velsator.BubbleDismissAction(this))
    (lifecycleOwner ?: windowContext as? LifecycleOwner
    ?: throw IllegalStateException("$windowContext is not a LifecycleOwner."))
        .lifecycle
        .addObserver(observer)
}
