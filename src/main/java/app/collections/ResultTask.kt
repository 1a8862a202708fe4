package app.collections

import app.edit.viewmodel.BodyTextureCaptureJob
import app.edit.viewmodel.CaptureViewModel

/**
 * A task queued for the GL thread, by kind: 2 (CaptureViewModel, no history to place) starts the
 * texture capture at once. Other kinds do nothing.
 */
class ResultTask(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            2 -> BodyTextureCaptureJob(target as CaptureViewModel).run()
            else -> {}
        }
    }
}
