/*
 * Stores each committed brush stroke step's track layer pixels as a file in the cache directory
 * and reads it back for a recover. save registers a LayerEntry holding one TRACK LayerLoader under
 * the model lock, releases any entry it replaces, and queues the write on a single-thread
 * FileExecutor tagged with the current generation. Each loader's state, guarded by its own lock,
 * coordinates the writer with readers. LayerLoader.load blocks while the state is WRITING and
 * reads the file only once it is FILE_READY. releaseSnapshot moves loaders to INVALIDATED, wakes
 * waiting readers and deletes the files.
 */
package app.edit2

import android.util.Log
import brush.BrushStrokeStep
import com.alnolix.midaza.AppApplication
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * The brush track snapshot store ("BrushTrackSnapshotStore"): writes each committed stroke step's
 * layer pixels to files under a per-session prefix and reads them back for a recover.
 */
class BrushSnapshotModel {

    /**
     * Guards the layers map and removals from an entry's loaders in updateLayerState; each
     * loader's state has its own lock.
     */
    @JvmField val lock = Any()
    /** Saved entries by step id. */
    @JvmField val layers = HashMap<Long, LayerEntry>()
    /** Bumped on clear; writes started under an older generation are dropped. */
    @JvmField @Volatile var generation = 0
    var filePrefix: String = newFilePrefix()
    val fileExecutor = FileExecutor()

    fun newFilePrefix(): String = "brush_track_" + System.currentTimeMillis() + "_"

    /** Saves the step's track layer to a file; [notifier] learns when every layer write ended. */
    fun save(step: BrushStrokeStep, stroke: BrushTrackSnapshotCoordinator.RecoverSnapshot, notifier: ResultNotifier) {
        val entry = LayerEntry(step.id, step.brushMode)
        // For step id 42 the file is filePrefix + "42_TRACK" inside snapshotDir().
        val file = File(snapshotDir(), filePrefix + step.id + "_" + LayerType.TRACK)
        val loader = LayerLoader(this, step.id, LayerType.TRACK, file, stroke.width, stroke.height)
        entry.loaders[LayerType.TRACK] = loader
        // put returns any earlier entry under the same step id. Releasing it makes a reader still
        // waiting on its loader see INVALIDATED and return MISSING.
        val replaced = synchronized(lock) { layers.put(step.id, entry) }
        replaced?.let { releaseSnapshot(it, true) }
        // The countdown starts at the entry's loader count, which is 1 here because only the TRACK
        // loader was added.
        val callback = SnapshotSaveCallback(AtomicBoolean(true), AtomicInteger(entry.loaders.size), step, notifier)
        // The generation is read when the task is queued, not when it runs.
        fileExecutor.submit(FileWriteTask(generation, this, loader, stroke.pixels, entry, callback))
    }

    /** Invalidates the entry's layers and deletes their files on the file executor. */
    fun releaseSnapshot(entry: LayerEntry, async: Boolean) {
        for (loader in entry.loaders.values) {
            // notifyAll wakes a load() waiting on this lock, so it sees INVALIDATED at once
            // instead of after its 50 ms timeout.
            synchronized(loader.lock) {
                loader.state = LayerState.INVALIDATED
                loader.lock.notifyAll()
            }
            val delete = { if (loader.file.exists()) loader.file.delete() }
            // When async is false or the executor is closed, the file is deleted on the calling
            // thread.
            if (async && !fileExecutor.closed) fileExecutor.submit(delete) else delete()
        }
    }

    class FileExecutor {
        @Volatile var closed = false
        /**
         * A single thread runs writes and deletes in the order they were submitted.
         */
        val executor: ExecutorService = Executors.newSingleThreadExecutor(SnapshotThreadFactory())

        fun submit(task: () -> Any?) {
            // After closed is set, submitted tasks are dropped without running.
            if (!closed) executor.execute { task() }
        }
    }

    class LayerEntry(@JvmField val stepId: Long, @JvmField val brushMode: String) {
        @JvmField val loaders = HashMap<LayerType, LayerLoader>()
    }

    class LayerLoader(
        @JvmField val owner: BrushSnapshotModel,
        @JvmField val stepId: Long,
        @JvmField val layerType: LayerType,
        @JvmField val file: File,
        @JvmField val width: Int,
        @JvmField val height: Int
    ) {
        @JvmField val lock = Object()
        @JvmField var state = LayerState.WRITING

        /** Waits for the layer's write to end, then reads its file. */
        fun load(entry: LayerEntry, job: IndexedJob): LayerResult {
            synchronized(lock) {
                // The timed wait rechecks whether the job is still current at least every 50 ms,
                // even with no notify.
                while (state == LayerState.WRITING) {
                    if (!isJobCurrent(job)) return LayerResult(PayloadStatus.CANCELED, null, PayloadSource.FILE)
                    lock.wait(50)
                }
                // A FAILED or INVALIDATED layer yields MISSING rather than FAILED.
                if (state != LayerState.FILE_READY) return LayerResult(PayloadStatus.MISSING, null, PayloadSource.FILE)
            }
            // The job is checked again after leaving the lock, before the whole file is read.
            if (!isJobCurrent(job)) return LayerResult(PayloadStatus.CANCELED, null, PayloadSource.FILE)
            return try {
                LayerResult(PayloadStatus.RESTORED, PayloadBytes(width, height, file.readBytes()), PayloadSource.FILE)
            } catch (e: Exception) {
                Log.d("BrushTrackSnapshotStore", "read snapshot file failed. stepId=${entry.stepId}, layer=$layerType", e)
                LayerResult(PayloadStatus.FAILED, null, PayloadSource.FILE)
            }
        }
    }

    enum class LayerType { TRACK, GLITTER_BELOW, GLITTER_ABOVE, STROKE_AREA_MASK }

    enum class LayerState { WRITING, FILE_READY, FAILED, INVALIDATED }

    enum class PayloadStatus { RESTORED, CLEARED, MISSING, FAILED, CANCELED }

    enum class PayloadSource { FILE, CLEAR }

    class PayloadBytes(@JvmField val width: Int, @JvmField val height: Int, @JvmField val data: ByteArray)

    class LayerResult(@JvmField val status: PayloadStatus, @JvmField val bytes: PayloadBytes?, @JvmField val source: PayloadSource)

    /** payloadBytes is the track (or glitter below) layer. */
    class SnapshotPayload(
        @JvmField val stepId: Long,
        @JvmField val brushMode: String,
        @JvmField val payloadBytes: PayloadBytes?,
        @JvmField val aboveBytes: PayloadBytes?,
        @JvmField val areaMaskBytes: PayloadBytes?,
        @JvmField val source: PayloadSource,
        @JvmField val isFinal: Boolean
    )

    class RestoreResult(@JvmField val status: PayloadStatus, @JvmField val payload: SnapshotPayload?)

    object ElapsedTime {
        /**
         * Integer division truncates, so 2,500,000 ns elapsed gives 2 ms.
         */
        @JvmStatic fun millisSince(startNs: Long): Long = (System.nanoTime() - startNs) / 1_000_000L
    }

    companion object {
        @JvmStatic fun isJobCurrent(job: IndexedJob): Boolean = job.task.isCurrent(job.index)

        /** Drops a layer whose write failed or was invalidated from its entry. */
        @JvmStatic fun updateLayerState(owner: BrushSnapshotModel, entry: LayerEntry, layerType: LayerType) {
            synchronized(owner.lock) {
                val state = entry.loaders[layerType]?.state
                // Loaders still WRITING or already FILE_READY stay in the entry.
                if (state == LayerState.FAILED || state == LayerState.INVALIDATED) entry.loaders.remove(layerType)
            }
        }

        /**
         * mkdirs runs on every call, so the directory exists before a write or read uses it.
         */
        fun snapshotDir(): File = File(AppApplication.mContext.cacheDir, "brush_track_snapshot").apply { mkdirs() }
    }
}
