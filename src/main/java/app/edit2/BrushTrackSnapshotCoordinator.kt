package app.edit2

import android.util.Log
import app.executor.ThreadSchedule
import brush.BrushStrokeStep

/**
 * Saves a snapshot of each committed brush track into the snapshot store and reports recovers of
 * those snapshots to a [Listener]. A recover belongs to the [token] it started under; bumping the
 * token cancels it.
 */
class BrushTrackSnapshotCoordinator {

    @Volatile var token = 0
    val snapshotStore = BrushSnapshotModel()

    fun isCurrent(token: Int): Boolean = token == this.token

    /** Saves the commit's stroke snapshot; a commit without one only reports the added step. */
    fun submit(commit: TrackCommit, listener: Listener?) {
        val notifier = ResultNotifier(this, listener)
        val stroke = commit.stroke
        if (stroke == null) {
            notifier.notifySecondary(commit.step, false)
            return
        }
        listener?.let { ThreadSchedule.runOnMain { SnapshotDeleteAction(it, commit.step).invoke() } }
        snapshotStore.save(commit.step, stroke, notifier)
    }

    /** Runs on the GL thread: a stale token cancels, a clear payload clears, others restore. */
    fun applySnapshot(request: BrushSnapshotModel.SnapshotPayload, token: Int): RecoverResult = when {
        !isCurrent(token) -> RecoverResult.CANCELED
        request.source == BrushSnapshotModel.PayloadSource.CLEAR -> RecoverResult.CLEARED
        else -> RecoverResult.RESTORED
    }

    /** Reports the recover's end on the main thread; a stale token always reports CANCELED. */
    fun finish(token: Int, callback: Listener?, result: RecoverResult, payload: RecoverSnapshot?) {
        val current = isCurrent(token)
        log("recover finish. token=$token, result=$result, current=$current")
        callback ?: return
        ThreadSchedule.runOnMain {
            callback.onStateChanged(RecoverState.IDLE)
            if (current) callback.onRecoverFinished(result, payload)
            else callback.onRecoverFinished(RecoverResult.CANCELED, null)
        }
    }

    interface Listener {
        fun onStepAdded(step: BrushStrokeStep)
        fun onStrokeBegin(step: BrushStrokeStep)
        fun onStrokeEnd(step: BrushStrokeStep)
        fun onStateChanged(state: RecoverState)
        fun onRecoverFinished(result: RecoverResult, snapshot: RecoverSnapshot?)
    }

    enum class RecoverState { IDLE, RECOVERING, CAPTURING, APPLYING_GL }

    enum class RecoverResult { RESTORED, CLEARED, MISSING, FAILED, CANCELED }

    /** A brush mode's layer as raw ARGB_8888 bytes. */
    class RecoverSnapshot(val brushMode: String, val pixels: ByteArray, val width: Int, val height: Int)

    class TrackCommit(val step: BrushStrokeStep, val stroke: RecoverSnapshot?)

    enum class State { RUNNING, FINISHED }

    fun interface Resource { fun release() }

    fun interface Handle { fun cancel() }

    /** A background job; finishing releases what it held. */
    class Tracker {
        @Volatile var state = State.RUNNING

        fun finish(resource: Resource?, handle: Handle?) {
            resource?.release()
            handle?.cancel()
            state = State.FINISHED
        }
    }

    companion object {
        @JvmStatic fun log(msg: String) {
            Log.d("BrushTrackSnapshotCoordinator", msg)
        }
    }
}
