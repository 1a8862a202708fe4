/*
 * Forwards brush stroke results to an optional listener on the main thread. notifyPrimary posts a
 * SnapshotSaveAction and notifySecondary a SnapshotClearAction; both do nothing when listener is
 * null.
 */
package app.edit2

import brush.BrushStrokeStep
import app.executor.ThreadSchedule

class ResultNotifier(
    coordinator: BrushTrackSnapshotCoordinator,
    val listener: BrushTrackSnapshotCoordinator.Listener?
) {
    fun notifyPrimary(state: BrushStrokeStep, data: Boolean) {
        val callback = listener
        if (callback == null) return
        ThreadSchedule.runOnMain(SnapshotSaveAction(callback, state, data))
    }

    fun notifySecondary(state: BrushStrokeStep, data: Boolean) {
        val callback = listener
        if (callback == null) return
        ThreadSchedule.runOnMain(SnapshotClearAction(callback, state, data))
    }
}
