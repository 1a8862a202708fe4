/*
 * Each thread gets the same fixed name and otherwise takes its defaults from the creating thread.
 */
package app.edit2;

import java.util.concurrent.ThreadFactory;

/**
 * 线程工厂——给快照 IO 线程命名
 */
public final class SnapshotThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable r) {
        return new Thread(r, "BrushTrackSnapshotStore-IO");
    }
}
