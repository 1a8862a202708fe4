/*
 * Wraps the stroke-end notification for one brush step as a Kotlin Function0 returning Unit, so it
 * can be queued and run later.
 */
package app.edit2;

import brush.BrushStrokeStep;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Defers store.onStrokeEnd(snapshot). The boolean constructor argument is ignored.
 */
public final class SnapshotSaveAction implements Function0<Unit> {
    public final BrushTrackSnapshotCoordinator.Listener store;
    public final BrushStrokeStep snapshot;

    public SnapshotSaveAction(BrushTrackSnapshotCoordinator.Listener store, BrushStrokeStep snapshot, boolean unused) {
        this.store = store;
        this.snapshot = snapshot;
    }

    @Override
    public final Unit invoke() {
        // Runs on whichever thread calls invoke, using the step captured at construction.
        store.onStrokeEnd(snapshot);
        return Unit.INSTANCE;
    }
}
