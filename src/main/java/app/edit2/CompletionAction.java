/*
 * A Kotlin no-argument callback that marks a snapshot tracker FINISHED and then passes the
 * captured resource and handle to the tracker's finish, returning Unit.
 */
package app.edit2;

public final class CompletionAction implements kotlin.jvm.functions.Function0 {
    public final BrushTrackSnapshotCoordinator.Tracker tracker;
    public final BrushTrackSnapshotCoordinator.Resource resource;
    public final BrushTrackSnapshotCoordinator.Handle handle;

    /**
     * Stores the three references as given, and each invoke repeats both tracker calls with them.
     */
    public CompletionAction(BrushTrackSnapshotCoordinator.Tracker tracker, BrushTrackSnapshotCoordinator.Resource resource, BrushTrackSnapshotCoordinator.Handle handle) {
        super();
        this.tracker = tracker;
        this.resource = resource;
        this.handle = handle;
    }

    @Override
    public Object invoke() {
        BrushTrackSnapshotCoordinator.Tracker tracker = this.tracker;
        BrushTrackSnapshotCoordinator.Resource resource = this.resource;
        BrushTrackSnapshotCoordinator.Handle handle = this.handle;
        // finish runs in finally, so resource and handle reach the tracker even if setting
        // FINISHED throws.
        try {
            tracker.setState(BrushTrackSnapshotCoordinator.State.FINISHED);
        } finally {
            tracker.finish(resource, handle);
        }

        // Returns Unit because Function0 must return a value.
        return kotlin.Unit.INSTANCE;
    }
}
