/*
 * Tears down one upload: it disposes the timeout timer, cancels the coroutine job if it is still
 * running, and drops the job from the manager's uploadJobs map.
 */
package evvanex

import kotlinx.coroutines.Job
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Cancellable
import kotlin.jvm.internal.Ref

class UploadCancelHandler(
    private val futureRef: Ref.ObjectRef<Disposable?>,
    private val future: Job,
    private val processor: UploadManager,
    private val taskId: String
) : Cancellable {

    override fun cancel() {
        futureRef.element?.dispose()
        if (!future.isCompleted) future.cancel(null)
        processor.uploadJobs.remove(taskId)
    }
}
