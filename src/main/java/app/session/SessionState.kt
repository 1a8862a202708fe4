package app.session

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.ai.task.AiMuscleTaskProcessor
import app.data2.EditStep

/** AI muscle session: the task processor, the input image path and step, and whether a result is held for confirmation. */
class SessionState {
    val processor = AiMuscleTaskProcessor()
    var sourcePath: String? = null
    var step: EditStep? = null
    var isCacheFinished = false

    /** Added to the muscle page's lifecycle: hooks the callback (the view model) to the processor while the page lives. */
    val lifecycleObserver = ValueCache.TaskLifecycleObserver(processor)

    /** The input image, decoded from sourcePath. */
    fun bitmap(): Bitmap = BitmapFactory.decodeFile(sourcePath)

    /** Stops the running task. */
    fun reset() = processor.cancelTask()
}
