package app.ui.edit

import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Re-enables taps and drawing in the AI remove editor. Launched as a coroutine body on the main
 * thread (ImageBlendCallback); the continuation argument is not used.
 */
class AllowTouchCoroutine(
    private val fragment: AIRemoveFragment,
    completion: Continuation<*>? = null,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = run()

    fun run() {
        val removeFragment = fragment

        // The fragment flag and both GLTouchManager switches are reset before the loading
        // indicator is hidden.
        removeFragment.updateLoadingProgress(false, null)
        removeFragment.setBusy(false)
        GLTouchManager.getInstance().setDrawableEnabled(true)
        GLTouchManager.getInstance().setTouchEnabled(true)
        removeFragment.setLoading(false)
    }
}
