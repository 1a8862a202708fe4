/*
 * Wraps one listener call for a brush step as a Kotlin Function0 returning Unit, so it can be
 * queued and run later.
 */
package app.edit2;

import brush.BrushStrokeStep;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Defers store.onStepAdded(snapshot). The boolean constructor argument is ignored.
 */
public final class SnapshotClearAction implements Function0<Unit> {
    public final BrushTrackSnapshotCoordinator.Listener store;
    public final BrushStrokeStep snapshot;

    public SnapshotClearAction(BrushTrackSnapshotCoordinator.Listener store, BrushStrokeStep snapshot, boolean unused) {
        this.store = store;
        this.snapshot = snapshot;
    }

    @Override
    public final Unit invoke() {
        // Runs on whichever thread calls invoke.
        store.onStepAdded(snapshot);
        return Unit.INSTANCE;
    }
}
