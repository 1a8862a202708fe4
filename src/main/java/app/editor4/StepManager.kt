package app.editor4

import android.graphics.Bitmap
import app.data2.EditStep

/**
 * Step state of the body manual page: the point step a capture belongs to, the last captured
 * bitmap and the picked step. Actions such as StepResetAction run on it through dispatch.
 */
class StepManager {
    /** The point step current when a capture is requested. */
    var pointStep: EditStep? = null

    /** The last captured bitmap; whoever replaces it recycles the old one. */
    var cachedBitmap: Bitmap? = null
    var previewBitmap: Bitmap?
        get() = cachedBitmap
        set(value) { cachedBitmap = value }
    var bitmap: Bitmap?
        get() = cachedBitmap
        set(value) { cachedBitmap = value }

    /** Index of the picked step, -1 for none. */
    var selectedIndex = -1
    var index: Int
        get() = selectedIndex
        set(value) { selectedIndex = value }

    /** Runs an action on this state. */
    val dispatch: ((StepManager) -> Unit) -> Unit = { action -> action(this) }

    /** Runs a task of this page's steps on the calling thread. */
    fun executor(task: () -> Any?) {
        task()
    }
}
