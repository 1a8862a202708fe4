/*
 * Builds a snapshot payload for a list of brush steps and hands it to a callback, running as a
 * deferred no-argument task. It first checks that the job is still current. An empty list becomes
 * a clear result. Otherwise it looks up the first step's layer entry in the store's map and loads
 * each needed layer through that entry's LayerLoader, passing the same job to every loader.
 * Per-layer statuses are merged into one RestoreResult, and every branch ends at the single
 * callback call, preceded by a timing log.
 */
package app.edit2;

import android.util.Log;

import app.collections.ListUtils2;
import brush.BrushStrokeStep;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

import java.util.List;

/**
 * 恢复载荷异步任务——加载对应笔画的各图层快照。
 *  <br>
 *      对 Glitter 笔刷需加载 3 层（Below + Above + AreaMask），其它笔刷加载 2 层（Track + AreaMask）。
 *      每层都通过 LayerLoader 独立加载，结果通过 callback 回传。
 *  <br>
 */
public final class RestorePayloadTask implements Function0 {

    public final BrushSnapshotModel store;
    /**
     * The entry must have been saved under this exact mode, or the result is MISSING. "Glitter"
     * selects the three-layer path.
     */
    public final String brushMode;
    /**
     * The first element picks the entry to restore; the last element is only used in the final
     * log.
     */
    public final List<? extends BrushStrokeStep> steps;
    /**
     * A job token checked once before any work and then forwarded to each loader.
     */
    public final IndexedJob layer;
    /**
     * Receives the one RestoreResult built by invoke.
     */
    public final RecoverFileReadCallback callback;

    public RestorePayloadTask(BrushSnapshotModel store, String brushMode, List<? extends BrushStrokeStep> steps, IndexedJob layer, RecoverFileReadCallback callback) {
        this.store = store;
        this.brushMode = brushMode;
        this.steps = steps;
        this.layer = layer;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        BrushSnapshotModel store = this.store;
        String requiredBrushMode = this.brushMode;
        List<? extends BrushStrokeStep> stepsSnapshot = this.steps;
        IndexedJob currentJob = this.layer;
        RecoverFileReadCallback callback = this.callback;

        // The costMs in the final log spans the lookup and all layer loads.
        long startTimeNs = System.nanoTime();

        BrushSnapshotModel.RestoreResult restoreResult;

        // A stale job yields CANCELED without reading the list or the store.
        if (!BrushSnapshotModel.isJobCurrent(currentJob)) {
            restoreResult = new BrushSnapshotModel.RestoreResult(BrushSnapshotModel.PayloadStatus.CANCELED, null);
        } else if (stepsSnapshot.isEmpty()) {
            // 列表为空时返回“清空”结果
            Log.d("BrushTrackSnapshotStore", "restore payload clear. brushMode=" + requiredBrushMode);
            // The clear payload has stepId 0, no layer bytes, source CLEAR and true as its last
            // argument; it is the only payload here built with true there.
            restoreResult = new BrushSnapshotModel.RestoreResult(
                    BrushSnapshotModel.PayloadStatus.CLEARED,
                    new BrushSnapshotModel.SnapshotPayload(0L, requiredBrushMode,
                            null, null, null,
                            BrushSnapshotModel.PayloadSource.CLEAR, true)
            );
        } else {
            // 在锁内读取该笔画的 layerEntry，后续所有图层都基于这个 entry 做恢复
            BrushStrokeStep latestStep = ListUtils2.first(stepsSnapshot);
            BrushSnapshotModel.LayerEntry entry;
            synchronized (store.lock) {
                entry = store.layers.get(latestStep.getId());
            }

            // A null entry means nothing was stored for this step. A mode mismatch is handled the
            // same way, so a glitter entry is never restored as a plain track, or the reverse.
            if (entry == null || !entry.brushMode.equals(requiredBrushMode)) {
                Log.d(
                        "BrushTrackSnapshotStore",
                        "restore payload missing. stepId=" + latestStep.getId() + ", brushMode=" + requiredBrushMode
                );
                restoreResult = new BrushSnapshotModel.RestoreResult(BrushSnapshotModel.PayloadStatus.MISSING, null);
            } else {
                // The comparison is exact and case-sensitive, so for example "glitter" takes the
                // two-layer path.
                if (requiredBrushMode.equals("Glitter")) {
                    // Glitter 笔刷需要恢复 Below + Above + AreaMask 三层
                    BrushSnapshotModel.LayerType below = BrushSnapshotModel.LayerType.GLITTER_BELOW;
                    BrushSnapshotModel.LayerLoader belowLoader = entry.loaders.get(below);
                    // Both glitter layers are required, and a missing loader gives FAILED before
                    // any layer is loaded.
                    if (belowLoader == null) {
                        restoreResult = new BrushSnapshotModel.RestoreResult(BrushSnapshotModel.PayloadStatus.FAILED, null);
                    } else {
                        BrushSnapshotModel.LayerType above = BrushSnapshotModel.LayerType.GLITTER_ABOVE;
                        BrushSnapshotModel.LayerLoader aboveLoader = entry.loaders.get(above);
                        if (aboveLoader == null) {
                            restoreResult = new BrushSnapshotModel.RestoreResult(BrushSnapshotModel.PayloadStatus.FAILED, null);
                        } else {
                            // All three loads run in sequence on this thread, even when an earlier
                            // one has already failed.
                            BrushSnapshotModel.LayerResult belowResult = belowLoader.load(entry, currentJob);
                            BrushSnapshotModel.LayerResult aboveResult = aboveLoader.load(entry, currentJob);
                            BrushSnapshotModel.PayloadStatus aboveStatus = aboveResult.status;
                            BrushSnapshotModel.LayerType area = BrushSnapshotModel.LayerType.STROKE_AREA_MASK;
                            BrushSnapshotModel.LayerLoader areaLoader = entry.loaders.get(area);
                            // AreaMask 层可能不存在，此时给一个空 payload
                            BrushSnapshotModel.LayerResult areaResult = areaLoader == null
                                    ? new BrushSnapshotModel.LayerResult(BrushSnapshotModel.PayloadStatus.RESTORED, new BrushSnapshotModel.PayloadBytes(0, 0, new byte[0]), BrushSnapshotModel.PayloadSource.FILE)
                                    : areaLoader.load(entry, currentJob);
                            BrushSnapshotModel.PayloadStatus areaStatus = areaResult.status;
                            BrushSnapshotModel.PayloadStatus belowStatus = belowResult.status;
                            BrushSnapshotModel.PayloadStatus combinedStatus;
                            // RESTORED only if all three are RESTORED; otherwise any CANCELED
                            // wins, and every other mix becomes FAILED. For example, below
                            // RESTORED, above MISSING and area CANCELED gives CANCELED, while
                            // below FAILED, above MISSING and area RESTORED gives FAILED.
                            if (belowStatus == BrushSnapshotModel.PayloadStatus.RESTORED
                                    && aboveStatus == BrushSnapshotModel.PayloadStatus.RESTORED
                                    && areaStatus == BrushSnapshotModel.PayloadStatus.RESTORED) {
                                combinedStatus = BrushSnapshotModel.PayloadStatus.RESTORED;
                            } else if (belowStatus == BrushSnapshotModel.PayloadStatus.CANCELED
                                    || aboveStatus == BrushSnapshotModel.PayloadStatus.CANCELED
                                    || areaStatus == BrushSnapshotModel.PayloadStatus.CANCELED) {
                                combinedStatus = BrushSnapshotModel.PayloadStatus.CANCELED;
                            } else {
                                combinedStatus = BrushSnapshotModel.PayloadStatus.FAILED;
                            }
                            if (combinedStatus != BrushSnapshotModel.PayloadStatus.RESTORED) {
                                long stepId = entry.stepId;
                                Log.d(
                                        "BrushTrackSnapshotStore",
                                        "load glitter payload result=" + combinedStatus + ". stepId=" + stepId
                                );
                                restoreResult = new BrushSnapshotModel.RestoreResult(combinedStatus, null);
                            } else {
                                // An area layer with zero width or height, such as the empty
                                // placeholder, goes into the payload as null. The below and above
                                // bytes go in as loaded.
                                restoreResult = new BrushSnapshotModel.RestoreResult(
                                        BrushSnapshotModel.PayloadStatus.RESTORED,
                                        new BrushSnapshotModel.SnapshotPayload(
                                                entry.stepId,
                                                entry.brushMode,
                                                belowResult.bytes,
                                                aboveResult.bytes,
                                                areaResult.bytes != null && areaResult.bytes.width > 0 && areaResult.bytes.height > 0 ? areaResult.bytes : null,
                                                BrushSnapshotModel.PayloadSource.FILE,
                                                false
                                        )
                                );
                            }
                        }
                    }
                } else {
                    // 其它笔刷恢复 Track + AreaMask 两层
                    BrushSnapshotModel.LayerType trail = BrushSnapshotModel.LayerType.TRACK;
                    BrushSnapshotModel.LayerLoader trailLoader = entry.loaders.get(trail);
                    long stepId = entry.stepId;
                    // Only the track loader is required here, and a missing one gives FAILED.
                    if (trailLoader == null) {
                        restoreResult = new BrushSnapshotModel.RestoreResult(BrushSnapshotModel.PayloadStatus.FAILED, null);
                    } else {
                        // Both loads finish before either status is checked.
                        BrushSnapshotModel.LayerResult trailResult = trailLoader.load(entry, currentJob);
                        BrushSnapshotModel.PayloadStatus trailStatus = trailResult.status;
                        BrushSnapshotModel.LayerType area = BrushSnapshotModel.LayerType.STROKE_AREA_MASK;
                        BrushSnapshotModel.LayerLoader areaLoader = entry.loaders.get(area);
                        BrushSnapshotModel.LayerResult areaResult = areaLoader == null 
                                ? new BrushSnapshotModel.LayerResult(BrushSnapshotModel.PayloadStatus.RESTORED, new BrushSnapshotModel.PayloadBytes(0, 0, new byte[0]), BrushSnapshotModel.PayloadSource.FILE)
                                : areaLoader.load(entry, currentJob);
                        BrushSnapshotModel.PayloadStatus areaStatus = areaResult.status;
                        // Unlike the glitter merge, statuses pass through unchanged and the track
                        // status takes priority. Track CANCELED with area FAILED reports CANCELED,
                        // and track RESTORED with area FAILED reports FAILED.
                        if (trailStatus != BrushSnapshotModel.PayloadStatus.RESTORED) {
                            Log.d(
                                    "BrushTrackSnapshotStore",
                                    "load track payload result=" + trailStatus + ". stepId=" + stepId
                            );
                            restoreResult = new BrushSnapshotModel.RestoreResult(trailStatus, null);
                        } else if (areaStatus != BrushSnapshotModel.PayloadStatus.RESTORED) {
                            Log.d(
                                    "BrushTrackSnapshotStore",
                                    "load stroke area payload result=" + areaStatus + ". stepId=" + stepId
                            );
                            restoreResult = new BrushSnapshotModel.RestoreResult(areaStatus, null);
                        } else {
                            // The above slot is null on this path, and zero-sized area bytes
                            // become null as in the glitter path.
                            restoreResult = new BrushSnapshotModel.RestoreResult(
                                    BrushSnapshotModel.PayloadStatus.RESTORED,
                                    new BrushSnapshotModel.SnapshotPayload(
                                            entry.stepId,
                                            entry.brushMode,
                                            trailResult.bytes,
                                            null,
                                            areaResult.bytes != null && areaResult.bytes.width > 0 && areaResult.bytes.height > 0 ? areaResult.bytes : null,
                                            BrushSnapshotModel.PayloadSource.FILE,
                                            false
                                    )
                            );
                        }
                    }
                }
            }
        }

        // The log uses the last step while the entry came from the first, so with several steps
        // the logged id can differ from the restored stepId. latestStepId is null when no step is
        // returned.
        BrushStrokeStep latestStep = ListUtils2.lastOrNull(stepsSnapshot);
        Long latestStepId = latestStep != null ? latestStep.getId() : null;
        BrushSnapshotModel.PayloadStatus status = restoreResult.status;
        // Every result built here, other than the RESTORED and clear results, has no payload, so
        // source logs as null for them.
        BrushSnapshotModel.PayloadSource source = restoreResult.payload != null ? restoreResult.payload.source : null;
        long costMs = BrushSnapshotModel.ElapsedTime.millisSince(startTimeNs);
        Log.d(
                "BrushTrackSnapshotStore",
                "load file payload async finish. brushMode=" + requiredBrushMode + ", latestStepId=" + latestStepId
                        + ", result=" + status
                        + ", source=" + source
                        + ", costMs=" + costMs
        );
        // Invoked on whatever thread runs this task.
        callback.invoke(restoreResult);
        return Unit.INSTANCE;
    }
}
