/*
 * Handles the result of reading a saved brush snapshot for one recovery attempt, identified by
 * token. A stale token, or a status that cannot be applied, ends the attempt through model.finish
 * with a matching RecoverResult. A restored or cleared payload is instead queued as a
 * BrushRecoverTask. The listener is then told, on the main thread, that the GL apply stage has
 * begun.
 */
package app.edit2

import app.editor4.TaskDispatcher
import app.executor.DeferredTaskQueue
import app.executor.ThreadSchedule

class RecoverFileReadCallback(
    private val model: BrushTrackSnapshotCoordinator,
    private val token: Int,
    private val callback: BrushTrackSnapshotCoordinator.Listener?
): (BrushSnapshotModel.RestoreResult) -> Unit {
    override fun invoke(fileResult: BrushSnapshotModel.RestoreResult) {
        val status = fileResult.status
        val payload = fileResult.payload
        BrushTrackSnapshotCoordinator.log(
            "recover file read finish. token=$token, result=$status, source=${payload?.source}"
        )
        // Checked before the status, so a superseded attempt reports CANCELED even when the read
        // succeeded.
        if (!model.isCurrent(token)) {
            model.finish(token, callback, BrushTrackSnapshotCoordinator.RecoverResult.CANCELED, null)
            return
        }
        when (status) {
            BrushSnapshotModel.PayloadStatus.RESTORED,
            BrushSnapshotModel.PayloadStatus.CLEARED -> {
                // Both applicable statuses need a payload; without one the attempt fails instead
                // of queuing a task.
                if (payload == null) {
                    model.finish(token, callback, BrushTrackSnapshotCoordinator.RecoverResult.FAILED, null)
                    return
                }
                val task = BrushRecoverTask(
                    model,
                    payload,
                    token,
                    callback
                )
                DeferredTaskQueue.getInstance().runOrQueue(task)
                // Posted only when a listener exists; this branch does not call finish itself.
                callback?.let {
                    ThreadSchedule.runOnMain(
                        TaskDispatcher(
                            1,
                            callback,
                            BrushTrackSnapshotCoordinator.RecoverState.APPLYING_GL
                        )
                    )
                }
            }
            BrushSnapshotModel.PayloadStatus.MISSING ->
                model.finish(token, callback, BrushTrackSnapshotCoordinator.RecoverResult.MISSING, null)
            BrushSnapshotModel.PayloadStatus.FAILED ->
                model.finish(token, callback, BrushTrackSnapshotCoordinator.RecoverResult.FAILED, null)
            BrushSnapshotModel.PayloadStatus.CANCELED ->
                model.finish(token, callback, BrushTrackSnapshotCoordinator.RecoverResult.CANCELED, null)
        }
    }
}
