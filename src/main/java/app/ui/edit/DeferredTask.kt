/*
 * Runs deferred UI work chosen by type. Type 0 restores the selected makeup set once the fragment
 * is ready. Any other type attaches the activity's edit session as the renderer of its
 * GLSurfaceView.
 */
package app.ui.edit

import android.opengl.GLSurfaceView
import com.alnolix.midaza.ui.activity.ImageEditActivity
import app.capture2.CaptureHolder
import app.ui.view.ViewVisibilityUtils

class DeferredTask(private val target: Any, private val type: Int) : Runnable {

    override fun run() {
        when (type) {
            0 -> {
                val f = target as MakeupSetFragment
                // If the fragment is not ready when the task runs, nothing is restored and the
                // task does not retry.
                if (f.isReady()) {
                    f.restoreSelectedSet()
                }
            }
            else -> {
                val a = target as ImageEditActivity
                // The double-bang throws if the activity has no edit session yet; the renderer is
                // published to CaptureHolder before the surface starts using it.
                CaptureHolder.renderer = a.editSession!!.render
                val binding = a.binding
                ViewVisibilityUtils.show(binding.surfaceview)
                // GLSurfaceView accepts setRenderer only once per view, and setting the render
                // mode works only after a renderer is set, so these two lines must stay in this
                // order.
                binding.surfaceview.setRenderer(a.editSession)
                binding.surfaceview.renderMode = GLSurfaceView.RENDERMODE_WHEN_DIRTY
                // Set last, after the surface is visible and rendering on demand.
                a.rendererAttached = true
            }
        }
    }
}
