/*
 * An immutable pair of a snapshot coordinator and an int index, both set once.
 */
package app.edit2;

public final class IndexedJob {
    public final BrushTrackSnapshotCoordinator task;
    public final int index;

    public IndexedJob(BrushTrackSnapshotCoordinator task, int index) {
        this.task = task;
        this.index = index;
    }
}
