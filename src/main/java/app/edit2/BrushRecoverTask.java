/*
 * Runs one snapshot recovery as a Kotlin Function0. It asks the coordinator to apply the payload
 * under the given token and logs the outcome with the elapsed time. It then reports to
 * coordinator.finish with the same token and listener. A RecoverSnapshot is built only for
 * RESTORED or CLEARED results. Any other result finishes with a null snapshot. Any Throwable
 * raised while applying also finishes with a null snapshot, forced to FAILED.
 */
package app.edit2;

import android.util.Log;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/** Applies a recovered brush snapshot on the GL thread and reports the result. */
public final class BrushRecoverTask implements Function0<Unit> {
    public final BrushTrackSnapshotCoordinator coordinator;
    public final BrushSnapshotModel.SnapshotPayload request;
    public final int token;
    public final BrushTrackSnapshotCoordinator.Listener callback;

    public BrushRecoverTask(
            BrushTrackSnapshotCoordinator coordinator,
            BrushSnapshotModel.SnapshotPayload request,
            int token,
            BrushTrackSnapshotCoordinator.Listener callback) {
        this.coordinator = coordinator;
        this.request = request;
        this.token = token;
        this.callback = callback;
    }

    @Override
    public final Unit invoke() {
        BrushTrackSnapshotCoordinator coordinator = this.coordinator;
        BrushSnapshotModel.SnapshotPayload request = this.request;
        int token = this.token;
        BrushTrackSnapshotCoordinator.Listener callback = this.callback;
        try {
            // Elapsed time is measured around applySnapshot only. Dividing nanoseconds by
            // 1,000,000 truncates to whole milliseconds, so 2,700,000 ns logs costMs=2.
            long glApplyStartedAt = System.nanoTime();
            BrushTrackSnapshotCoordinator.RecoverResult result = coordinator.applySnapshot(request, token);
            String brushMode = request.brushMode;
            BrushSnapshotModel.PayloadSource payloadSource = request.source;
            long costMs = (System.nanoTime() - glApplyStartedAt) / 1_000_000L;
            BrushTrackSnapshotCoordinator.log(
                "recover apply GL finish. token=" + token
                + ", result=" + result
                + ", brushMode=" + brushMode
                + ", source=" + payloadSource
                + ", costMs=" + costMs);
            BrushTrackSnapshotCoordinator.RecoverSnapshot payload = null;
            if (result == BrushTrackSnapshotCoordinator.RecoverResult.RESTORED || result == BrushTrackSnapshotCoordinator.RecoverResult.CLEARED) {
                BrushSnapshotModel.PayloadBytes bytes = request.payloadBytes;
                // Without payload bytes, the snapshot still carries the brush mode but has an
                // empty array and a 0x0 size. So the listener gets a non-null snapshot for every
                // RESTORED or CLEARED result.
                payload = bytes != null
                        ? new BrushTrackSnapshotCoordinator.RecoverSnapshot(request.brushMode, bytes.data, bytes.width, bytes.height)
                        : new BrushTrackSnapshotCoordinator.RecoverSnapshot(request.brushMode, new byte[0], 0, 0);
            }
            coordinator.finish(token, callback, result, payload);
        } catch (Throwable error) {
            Log.d("BrushTrackSnapshotCoordinator", "recover apply GL error. token=" + token + ", brushMode=" + request.brushMode, error);
            // Throwable is caught rather than only Exception, so errors raised while applying or
            // logging still call finish with FAILED for this token.
            coordinator.finish(token, callback, BrushTrackSnapshotCoordinator.RecoverResult.FAILED, null);
        }
        return Unit.INSTANCE;
    }
}
