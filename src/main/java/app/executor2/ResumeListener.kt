/*
 * Resumes a PendingContinuation from a completed Task: an exception resumes with
 * ResultFactory.failure, cancellation without exception resumes with null, otherwise with the
 * task's result. The exception is checked first, so it wins over cancellation.
 */
package app.executor2

import app.continuation.PendingContinuation
import app.result.ResultFactory
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * An [OnCompleteListener] that resumes a [PendingContinuation] when a Task is complete.
 */
class ResumeListener<T : Any?>(val continuation: PendingContinuation) :
    OnCompleteListener<T> {

    override fun onComplete(task: Task<T>) {
        val e = task.exception
        if (e == null) {
            if (task.isCanceled) {
                continuation.resume(null)
            } else {
                continuation.resumeWith(task.result)
            }
        } else {
            continuation.resumeWith(ResultFactory.failure(e))
        }
    }
}
