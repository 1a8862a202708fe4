package app.edit2;

/**
 * Marks the tracker FINISHED, then finishes it with the stored resource and handle.
 */
public final class CompletionAction implements kotlin.jvm.functions.Function0 {
    public final BrushTrackSnapshotCoordinator.Tracker tracker;
    public final BrushTrackSnapshotCoordinator.Resource doneTask;
    public final BrushTrackSnapshotCoordinator.Handle consoleJob;

    public CompletionAction(BrushTrackSnapshotCoordinator.Tracker tracker, BrushTrackSnapshotCoordinator.Resource resource, BrushTrackSnapshotCoordinator.Handle job) {
        super();
        this.tracker = tracker;
        this.doneTask = resource;
        this.consoleJob = job;
    }

    @Override
    public Object invoke() {
        BrushTrackSnapshotCoordinator.Tracker tracker = this.tracker;
        BrushTrackSnapshotCoordinator.Resource doneTask = this.doneTask;
        BrushTrackSnapshotCoordinator.Handle consoleJob = this.consoleJob;
        // finish runs in finally, so doneTask and consoleJob reach the tracker even if setting
        // FINISHED throws.
        try {
            tracker.setState(BrushTrackSnapshotCoordinator.State.FINISHED);
        } finally {
            tracker.finish(doneTask, consoleJob);
        }

        return kotlin.Unit.INSTANCE;
    }
}
