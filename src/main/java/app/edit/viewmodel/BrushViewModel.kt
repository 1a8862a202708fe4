/*
 * Holds the brush tool's state: brush settings, stroke and bitmap maps keyed by Long, a snapshot
 * recovery coordinator and the LiveData the brush panel observes. Construction registers the
 * instance with the BrushStrokeManager singleton, and release() unregisters it and empties the
 * caches, the snapshot store, the undo stacks and the shared BrushColorUtils maps. Setters write
 * into brushSettings and BrushColorUtils under the current brushMode. Recover work is cancelled by
 * raising the coordinator's token.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import brush.BrushBitmapCache
import brush.BrushState
import brush.BrushStrokeStep
import brush.BrushTypes
import app.curve.BrushColorItem
import app.edit2.BrushTrackSnapshotCoordinator
import app.editor4.DisableLayerByName
import app.editor4.EffectController
import editor.SnapshotFileTask
import app.executor.DeferredTaskQueue
import app.history.UndoRedoManager
import app.image.ImageUtils
import java.util.concurrent.ConcurrentHashMap
import app.billing.BrushColorUtils
import app.brush2.BrushStrokeManager
import app.analytics2.EditingEventHandler
import edit.EditPosition
class BrushViewModel : BaseEditViewModel() {

    val history: EffectController = EffectController()
    val recoverTaskManager: BrushTrackSnapshotCoordinator = BrushTrackSnapshotCoordinator()

    val brushCache = BrushBitmapCache()

    val lock = Any()
    /**
     * release() empties both maps, recycling each cached bitmap first.
     */
    val strokeDataMap = ConcurrentHashMap<Long, BrushStrokeStep>()
    val bitmapCache = ConcurrentHashMap<Long, Bitmap>()

    /**
     * Strength comes from the saved Blush opacity, or from Blush's BrushTypes config when none is
     * saved, and is then clamped to 0..1, so a saved 1.3 becomes 1.0.
     */
    val brushSettings: BrushState = run {
        BrushState().apply {
            defaultStrength = (
                BrushColorUtils.brushOpacities["Blush"] as Float? ?: BrushTypes.configFor("Blush").defaultStrength
                ).coerceIn(0f, 1f)
        }
    }

    /** State of the brush coordinator panel. */
    val liveData = MutableLiveData<app.viewmodel3.BrushUiState>()
    val snapshotListener = SnapshotRecoverListener(this)

    /** Size/opacity changes the user makes on the panel's bars, with the brush mode they apply to. */
    val brushEvent = MutableLiveData<BrushEvent>()

    /** Posted when the brush colours are reset; BrushFragment observes it. */
    val nodeItem = MutableLiveData<ResetResult>()

    /** A reset of the brush colours. */
    class ResetResult

    data class BrushEvent(val brushMode: String, val type: ValueType, val value: Float)

    enum class ValueType { SIZE, OPACITY }

    val useBrushTracker = EditingEventHandler("Use_Brush")

    /**
     * A later instance replaces this registration, and release() sets it back to null.
     */
    init {
        BrushStrokeManager.InstanceHolder.instance.viewModel = this
    }

    fun release() {
        val strokeManager = BrushStrokeManager.InstanceHolder.instance
        strokeManager.viewModel = null
        strokeDataMap.clear()
        val values: Iterable<Bitmap> = bitmapCache.values
        for (it in values) {
            ImageUtils.recycleBitmap(it)
        }
        bitmapCache.clear()
        val recoverTaskManager: BrushTrackSnapshotCoordinator = this.recoverTaskManager
        BrushTrackSnapshotCoordinator.log("cancel recover task. oldToken=" + recoverTaskManager.token)
        // Raising the token is the step the log line above reports as cancelling the recover task.
        recoverTaskManager.token++
        val snapshotStore = recoverTaskManager.snapshotStore
        // The old prefix is kept before a new one is generated, so the cleanup task below still
        // receives the previous prefix.
        val oldFilePrefix = snapshotStore.filePrefix
        snapshotStore.generation++
        snapshotStore.filePrefix = snapshotStore.newFilePrefix()
        // Layers are copied and cleared while the store lock is held, then released outside it, so
        // releaseSnapshot does not run under that lock here.
        val snapshots = synchronized(snapshotStore.lock) {
            val pending = snapshotStore.layers.values.toList()
            snapshotStore.layers.clear()
            pending
        }
        for (snapshot in snapshots) {
            snapshotStore.releaseSnapshot(snapshot, false)
        }
        val fileExecutor = snapshotStore.fileExecutor
        fileExecutor.submit(SnapshotFileTask(fileExecutor, oldFilePrefix, 1))
        Log.d(
            "BrushTrackSnapshotStore",
            "clear snapshot store. oldSnapshotCount=" + snapshots.size + ", oldFilePrefix=" + oldFilePrefix
        )
        snapshotStore.fileExecutor.closed = true
        snapshotStore.fileExecutor.executor.shutdown()
        synchronized(brushCache.lock) {
            brushCache.clear()
        }
        brushSettings.reset()
        val undoRedoManager = UndoRedoManager.getInstance()
        undoRedoManager.listener = null
        synchronized(undoRedoManager) {
            undoRedoManager.undoStack.clear()
            undoRedoManager.redoStack.clear()
        }
        // With brushOpacities cleared, a new BrushViewModel falls back to the BrushTypes default
        // strength in its initializer.
        BrushColorUtils.brushPresets.clear()
        BrushColorUtils.brushSelections.clear()
        BrushColorUtils.brushOpacities.clear()
        BrushColorUtils.brushCache.clear()
    }

    /** An apply with no brush step ends at once, as a finished export does (save state off, finished). */
    fun finishApply() {
        app.ui.edit.ParentFragmentProvider6(this, 1).invoke()
    }

    /** The brush menu entry the page selected (position, item), recorded after delayMillis (as updateDefaultItemNode). */
    var selectedMenu: Pair<Int, app.menu.BaseMenuItem>? = null

    /**
     * The pair is stored only after the delay, inside viewModelScope, so it is dropped if the view
     * model is cleared first. Overlapping calls finish by delay, not by call order: a 300 ms call
     * followed by a 100 ms call leaves the first call's pair.
     */
    fun selectMenuItem(position: Int, item: app.menu.BaseMenuItem, delayMillis: Long) {
        viewModelScope.launch {
            kotlinx.coroutines.delay(delayMillis)
            selectedMenu = position to item
        }
    }

    /**
     * Unlike release(), this keeps caches and executors. It resets the effect manager if one
     * exists, raises the recover token, runs or queues SwitchTask, and marks the model busy at
     * once, even when the task is queued.
     */
    fun resetBrushState() {
        history.getEffectManager()?.reset()
        val coordinator: BrushTrackSnapshotCoordinator = this.recoverTaskManager
        BrushTrackSnapshotCoordinator.log("cancel recover task. oldToken=" + coordinator.token)
        coordinator.token++
        DeferredTaskQueue.getInstance().runOrQueue({ SwitchTask(this, 0).invoke() })
        setBusy(true)
    }

    /**
     * The current brushMode is read before anything changes and is handed to DisableLayerByName
     * through the undo callback. Any position other than ERASER becomes BRUSH, and the draft is
     * cleared last.
     */
    fun setBrushMode(mode: EditPosition) {
        val effectController = this.history
        val brushType: String = brushSettings.brushMode
        effectController.undoCallback.invoke { DisableLayerByName(effectController, brushType).invoke() }
        effectController.notifyChanged()
        val state = brushSettings
        state.editType = if (mode == EditPosition.ERASER) EditPosition.ERASER else EditPosition.BRUSH
        state.clearDraft()
    }

    /**
     * postValue lets this be called off the main thread. Observers get the value later on the main
     * thread, and quick successive posts may deliver only the last one.
     */
    fun setLoading(loading: Boolean) {
        val value = synchronized(lock) {
            loading
        }
        loadingState.postValue(value)
    }

    /**
     * The selection is stored before Color.parseColor runs, which throws IllegalArgumentException
     * on an unparseable string. Only Glitter gets a second colour, taken from extraColor or, when
     * that is null, from a lightened primary.
     */
    fun setBrushColor(color: BrushColorItem) {
        val brushType: String = brushSettings.brushMode
        BrushColorUtils.brushSelections[brushType] = color
        val primaryColorInt = Color.parseColor(color.color)
        val secondaryColorInt: Int? = if (brushType == "Glitter") {
            color.extraColor?.let {
                Color.parseColor(it)
            } ?: BrushColorUtils.lightenColor(primaryColorInt)
        } else null
        brushSettings.color = primaryColorInt
        brushSettings.extraColor = secondaryColorInt
    }

    /** Drops the colours the user picked for each brush (the palette history), so the lists show the preset colours again. */
    fun resetColors() {
        BrushColorUtils.brushPresets.clear()
    }
}
