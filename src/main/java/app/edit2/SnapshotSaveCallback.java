/*
 * Several layer write tasks share one instance, and each calls invoke once with its own boolean
 * outcome.
 */
package app.edit2;

import android.util.Log;

import brush.BrushStrokeStep;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 快照保存完成回调——汇总所有图层写入是否全部成功。
 *  <br>
 *      任何一个图层失败则整条记录标记为失败。
 *      当 pendingCount 减到 0 时把结果通知 store。
 *  <br>
 */
public final class SnapshotSaveCallback implements Function1 {

    public final AtomicBoolean success;
    public final AtomicInteger pendingCount;
    public final BrushStrokeStep snapshot;
    public final ResultNotifier store;

    public SnapshotSaveCallback(AtomicBoolean success, AtomicInteger pendingCount, BrushStrokeStep snapshot, ResultNotifier store) {
        this.success = success;
        this.pendingCount = pendingCount;
        this.snapshot = snapshot;
        this.store = store;
    }

    @Override
    public final Object invoke(Object o) {
        boolean isSuc = (Boolean) o;
        if (!isSuc) success.set(false);
        // decrementAndGet lets exactly one caller see zero, so notifyPrimary fires once. Because
        // the failure is recorded before the decrement, that caller sees it. For example, a count
        // of 3 with results true, false, true reports false on the third call.
        if (pendingCount.decrementAndGet() == 0) {
            boolean result = this.success.get();
            Log.d(
                    "BrushTrackSnapshotStore",
                    "save snapshot finish. stepId=" + snapshot.getId() + ", brushMode=" + snapshot.brushMode + ", success=" + result
            );
            store.notifyPrimary(snapshot, result);
        }
        return Unit.INSTANCE;
    }
}
