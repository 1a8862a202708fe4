package app.edit2;

import brush.BrushStrokeStep;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Defers store.onStrokeBegin(snapshot) so the call can be queued and run later or on another thread.
 */
public final class SnapshotDeleteAction implements Function0 {
    public final BrushTrackSnapshotCoordinator.Listener store;
    public final BrushStrokeStep snapshot;

    public SnapshotDeleteAction(BrushTrackSnapshotCoordinator.Listener store, BrushStrokeStep snapshot) {
        this.store = store;
        this.snapshot = snapshot;
    }

    @Override
    public final Object invoke() {
        store.onStrokeBegin(snapshot);
        return Unit.INSTANCE;
    }
}
