/*
 * Runs as a deferred no-argument task that writes one layer's bytes to the layer's own file and
 * then settles that layer's state. It shares layer.state and layer.lock with other threads, which
 * wait on that lock, so every state change is followed by notifyAll. After the lock is released,
 * the owning model updates the entry's layer state, a stale or failed file is removed, and the
 * callback is told whether this layer counts as saved.
 */
package app.edit2;

import android.util.Log;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 异步写文件任务——将 byte[] 写入快照文件
 *  <br>
 *      generation 比较：如果当前 generation 已变化，跳过写入。
 *      写入结束后在 layer.lock 下更新 layer 状态为 FILE_READY、FAILED 或 INVALIDATED，
 *      失败或失效时删除文件，最后通过 callback 回报结果。
 *  <br>
 */
public final class FileWriteTask implements Function0 {

    public final int generation;
    public final BrushSnapshotModel store;
    public final BrushSnapshotModel.LayerLoader layer;
    public final byte[] data;
    public final BrushSnapshotModel.LayerEntry entry;
    public final Function1 callback;

    public FileWriteTask(int generation, BrushSnapshotModel store, BrushSnapshotModel.LayerLoader layer, byte[] data, BrushSnapshotModel.LayerEntry entry, SnapshotSaveCallback callback) {
        this.generation = generation;
        this.store = store;
        this.layer = layer;
        this.data = data;
        this.entry = entry;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        int expectedGeneration = this.generation;
        BrushSnapshotModel store = this.store;
        BrushSnapshotModel.LayerLoader layer = this.layer;
        byte[] bytes = this.data;
        BrushSnapshotModel.LayerEntry entry = this.entry;
        Function1 callback = this.callback;

        long startTimeNs = System.nanoTime();
        // writeSuccess reflects only the disk write. reportedSuccess is what the callback gets,
        // and it stays false when the layer is invalidated, even after a good write.
        boolean reportedSuccess = false;
        boolean writeSuccess = false;

        try {
            if (expectedGeneration == store.generation) {
                try (FileOutputStream output = new FileOutputStream(layer.file)) {
                    // Checked again after opening, because opening takes time and the generation
                    // may advance meanwhile. Opening already creates or truncates the file, and if
                    // this check then skips the write, writeSuccess stays false and the empty file
                    // is deleted below.
                    if (expectedGeneration == store.generation) {
                        output.write(bytes);
                        writeSuccess = true;
                    }
                }
            }
        } catch (IOException ignored) {
        }

        long stepId = layer.stepId;
        BrushSnapshotModel.LayerType layerType = layer.layerType;
        int byteCount = bytes.length;
        String fileName = layer.file.getName();
        // costMs covers the generation checks, opening the file and writing it.
        long costMs = BrushSnapshotModel.ElapsedTime.millisSince(startTimeNs);
        StringBuilder logMsg = new StringBuilder()
                .append("write snapshot file finish. stepId=")
                .append(stepId)
                .append(", layer=")
                .append(layerType)
                .append(", success=")
                .append(writeSuccess)
                .append(", bytes=")
                .append(byteCount)
                .append(", file=")
                .append(fileName)
                .append(", costMs=")
                .append(costMs);

        Log.d("BrushTrackSnapshotStore", logMsg.toString());

        boolean shouldDeleteFile = !writeSuccess;

        Object lock = layer.lock;
        BrushSnapshotModel owner = layer.owner;
        synchronized (lock) {
            // Staleness outranks the write result. A layer already marked INVALIDATED elsewhere,
            // or a generation change, forces INVALIDATED and deletion even when the bytes were
            // written.
            if (layer.state == BrushSnapshotModel.LayerState.INVALIDATED
                    || expectedGeneration != owner.generation) {
                layer.state = BrushSnapshotModel.LayerState.INVALIDATED;
                layer.lock.notifyAll();
                shouldDeleteFile = true;
            } else {
                layer.state = writeSuccess
                        ? BrushSnapshotModel.LayerState.FILE_READY
                        : BrushSnapshotModel.LayerState.FAILED;
                layer.lock.notifyAll();
                reportedSuccess = writeSuccess;
            }
            Unit unit = Unit.INSTANCE;
        }

        // Runs after the lock is released, once the layer state is final.
        BrushSnapshotModel.updateLayerState(layer.owner, entry, layerType);
        if (shouldDeleteFile) {
            File file = layer.file;
            if (file.exists()) {
                file.delete();
            }
        }

        // The callback is optional. A SnapshotSaveCallback counts this layer toward the step's
        // overall result.
        if (callback != null) callback.invoke(reportedSuccess);

        return Unit.INSTANCE;
    }
}
