package app.ui.edit

import com.alnolix.midaza.widget.gl_touch.GLTouchManager

/** Re-enables taps and drawing in the AI remove editor. */
class AllowTouchCoroutine(
    private val fragment: AIRemoveFragment,
) {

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
