package app.edit2;

import brush.BrushStrokeStep;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Defers store.delete(snapshot) so the call can be queued and run later or on another thread.
 */
public final class SnapshotDeleteAction implements Function0 {
    public final BrushTrackSnapshotCoordinator.SnapshotStore store;
    public final BrushStrokeStep snapshot;

    public SnapshotDeleteAction(BrushTrackSnapshotCoordinator.SnapshotStore store, BrushStrokeStep snapshot) {
        this.store = store;
        this.snapshot = snapshot;
    }

    @Override
    public final Object invoke() {
        store.delete(snapshot);
        return Unit.INSTANCE;
    }
}
