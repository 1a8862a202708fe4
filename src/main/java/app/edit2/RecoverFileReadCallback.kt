package app.edit2

import app.editor4.TaskDispatcher
import app.executor.DeferredTaskQueue
import app.executor.ThreadSchedule

class RecoverFileReadCallback(
    private val model: BrushTrackSnapshotCoordinator,
    private val token: Int,
    private val callback: BrushTrackSnapshotCoordinator.RecoverCallback?
): (BrushSnapshotModel.RestoreResult) -> Unit {
    override fun invoke(fileResult: BrushSnapshotModel.RestoreResult) {
        val status = fileResult.status
        val payload = fileResult.payload
        BrushTrackSnapshotCoordinator.log(
            "recover file read finish. token=$token, result=$status, source=${payload?.source}"
        )
        // A stale token means a newer recover started. The result is dropped and reported as
        // canceled whatever its status.
        if (!model.isCurrent(token)) {
            model.finish(token, callback, BrushTrackSnapshotCoordinator.RecoverStatus.CANCELED, null)
            return
        }
        when (status) {
            BrushSnapshotModel.LoadStatus.LOAD_SUCCESS,
            BrushSnapshotModel.LoadStatus.CACHE_SUCCESS -> {
                // A success status without a payload is treated as a failure.
                if (payload == null) {
                    model.finish(token, callback, BrushTrackSnapshotCoordinator.RecoverStatus.FAILED, null)
                    return
                }
                val task = BrushRecoverTask(
                    model = model,
                    payload = payload,
                    token = token,
                    callback = callback
                )
                // On success, finishing is handed to the queued task rather than done here.
                DeferredTaskQueue.getInstance().runOrQueue(task)
                callback?.let {
                    // Tells the callback on the main thread that the GL-apply stage has begun.
                    ThreadSchedule.runOnMain(
                        TaskDispatcher(
                            1,
                            callback,
                            BrushTrackSnapshotCoordinator.RecoverStage.APPLYING_GL
                        )
                    )
                }
            }
            BrushSnapshotModel.LoadStatus.MISSING ->
                model.finish(token, callback, BrushTrackSnapshotCoordinator.RecoverStatus.MISSING, null)
            BrushSnapshotModel.LoadStatus.FAILED ->
                model.finish(token, callback, BrushTrackSnapshotCoordinator.RecoverStatus.FAILED, null)
            BrushSnapshotModel.LoadStatus.CANCELED ->
                model.finish(token, callback, BrushTrackSnapshotCoordinator.RecoverStatus.CANCELED, null)
        }
    }
}
