package app.ui.edit

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Waits for one fragment result under [requestKey] on the parent fragment manager, then passes its
 * "result" entry to [block] when it is a [T]. The listener goes once the result arrives or the wait is cancelled.
 */
suspend inline fun <reified T> Fragment.awaitSingleFragmentResult(requestKey: String, crossinline block: (T) -> Unit) {
    val manager = parentFragmentManager
    val bundle = suspendCancellableCoroutine<Bundle> { cont ->
        manager.setFragmentResultListener(requestKey, this) { _, result ->
            manager.clearFragmentResultListener(requestKey)
            if (cont.isActive) cont.resume(result)
        }
        cont.invokeOnCancellation { manager.clearFragmentResultListener(requestKey) }
    }
    @Suppress("DEPRECATION")
    val value = bundle.get("result") as? T ?: return
    block(value)
}
