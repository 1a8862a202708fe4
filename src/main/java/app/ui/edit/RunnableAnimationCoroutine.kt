package app.ui.edit

import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Runs when CurvesFragment's animation result arrives: loading ends, drawing and touch come back,
 * the curve list is redrawn and the page counts as shown.
 */
class RunnableAnimationCoroutine(
    private val fragment: CurvesFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.setLoading(false)
        GLTouchManager.getInstance().setDrawableEnabled(true)
        GLTouchManager.getInstance().setTouchEnabled(true)
        fragment.curveAdapter.notifyDataSetChanged()
        fragment.wasShown = true
    }
}
