/*
 * Marks the AI remove fragment as patching, turns off GL drawing and touch, and shows loading
 * progress at 230.
 */
package app.ui.edit

import com.alnolix.midaza.widget.gl_touch.GLTouchManager

class AiRemovePatchStartCoroutine(
    private val fragment: AIRemoveFragment
) {

    fun run() {

        fragment.patching = true
        GLTouchManager.getInstance().setDrawableEnabled(false)
        GLTouchManager.getInstance().setTouchEnabled(false)

        fragment.setLoading(true)
        fragment.updateLoadingProgress(true, 230f)

    }

}
