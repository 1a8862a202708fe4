package app.ui.edit

import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import kotlinx.coroutines.CoroutineScope

// Coroutine body run when removal starts: blocks touch gestures and shows the loading state
internal fun removeStartBlock(fragment: AIRemoveFragment): suspend CoroutineScope.() -> Unit = {
    GLTouchManager.getInstance().setDrawableEnabled(false)
    GLTouchManager.getInstance().setTouchEnabled(false)
    fragment.setLoading(true)
    fragment.updateLoadingProgress(true, 230f)
}
