package tasks

import android.opengl.GLES20
import com.alnolix.midaza.ui.activity.ImageAIEditActivity

/** Runs on the GL thread; kind 1: the screen pauses, so the queued GL work is finished first. */
class PauseRenderTask(private val activity: ImageAIEditActivity, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 1) {
            GLES20.glFinish()
        }
    }
}
