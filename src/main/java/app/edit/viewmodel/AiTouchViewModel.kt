/*
 * Drives the AI touch retouch screen. Face detection results arrive in detailState, and
 * selectDetail turns a chosen face into a TouchProperty that is cached per face index and copied
 * into the editor's current item. setIntensity and applyEffect then send editor tasks chosen by a
 * tool id from 1002 to 1010. setIntensity takes the id from editor.propertyKey, while applyEffect
 * takes it from the menu item and reads stored values from MaskStateStore. Every editor task is
 * handed to editor.undoCallback as a lambda rather than run directly.
 */
package app.edit.viewmodel

import app.analytics2.ModulesEventHelper
import app.beauty.model.TouchProperty
import app.collage.DualToggleMenuItem
import app.edit.FaceInfo2
import app.editor.EventLogger
import app.editor.TouchUtils
import app.editor4.AudioPathUpdate
import app.editor4.ClearTempCache
import app.editor4.CurveController
import app.editor4.OptionsAlphaUpdate
import app.editor4.OptionsBlurUpdate
import app.editor4.SetAitouchGrayStrength
import app.editor4.SetAlphaTask
import app.editor4.SetBrushLayerValue
import app.editor4.SetFilterLevelTask
import app.editor4.SetFilterStrengthAction
import app.editor4.SetGrayDetailTask
import app.editor4.SetHueTask
import app.editor4.SetIntensityTask
import app.editor4.SetLayerFieldC
import app.editor4.SetLayerFieldD
import app.editor4.SetLayerFieldE
import app.editor4.SetLayerFieldH
import app.editor4.SetLayerFieldI
import app.editor4.SetSkinTypeTask
import app.editor4.SetSmoothLevelTask
import app.editor4.SetWhitenTask
import app.edit2.AiTouchCloudRepository
import app.edit2.FeatureConfigRepository
import app.edit2.MaskStateStore
import app.events.EventBus
import app.executor.DeferredTaskQueue
import app.imagefilter.LogHelper
import logging.Logger2
import app.makeup.state.DetectUIState
import app.menu.BaseMenuItem
import app.menu.MenuItem2
import app.result.ListResult
import app.coordinator.DeferredAction
import java.util.Arrays

class AiTouchViewModel : BaseEditViewModel2() {

    var mode = 0
    /**
     * propertyKey starts at -1, which matches no case in setIntensity, so intensity changes send
     * no editor task until a tool id is set.
     */
    val editor: CurveController = CurveController().also { it.propertyKey = -1 }

    val featureConfig: FeatureConfigRepository
    val featureFlags: AiTouchCloudRepository
    /**
     * Per-face touch properties keyed by the face's faceIndex, not by its list position;
     * selectDetail fills an entry the first time a face is selected and copies from it on later
     * selections.
     */
    val cache = LinkedHashMap<Int, TouchProperty>()
    /**
     * Last value applied by setIntensity, with -1 meaning nothing applied yet. setIntensity only
     * skips values equal to this, so after a reset a call with 50 still applies even if 50 was
     * applied before.
     */
    var intensity = -1f
    var addToHistory = true
    val resultState = androidx.lifecycle.MutableLiveData<ListResult<MenuItem2?>>()

    val listener = FaceDetectObserver6(this)
    val detailState = kotlinx.coroutines.flow.MutableStateFlow<DetectUIState?>(null)
    val callback = ForwardStepListener(this)
    val maxItems = 10
    val selectionState = kotlinx.coroutines.flow.MutableStateFlow(
        IntensityParams()
    )

    init {
        // Both repositories are created on the IO dispatcher, and the module's pending analytics
        // events are cleared before this view model logs any event.
        val dispatcher = kotlinx.coroutines.Dispatchers.IO
        featureConfig = FeatureConfigRepository.factory.create(dispatcher)
        featureFlags = AiTouchCloudRepository.getInstance(dispatcher)
        ModulesEventHelper.pendingEvents.clear()
        ModulesEventHelper.currentModule = "Use_AITouch"
        cache.clear()
    }

    /**
     * Pushes the value stored for item's id on target into the editor. isSelectedOne records whether a
     * value exists, and flag also logs an event.
     */
    fun applyEffect(
        item: DualToggleMenuItem,
        target: Int,
        flag: Boolean
    ) {
        val store = MaskStateStore.Companion.getInstance()
        // The tool id is carried in the item's minWidth field; only the ids listed below lead to a
        // task.
        val id = item.minWidth
        val h = editor

        // Tidy (1009) applies a stored string value instead of an intensity
        if (id == 1009) {
            val stored = store.stringMap[target]
            // With no stored string, an empty text is still sent, so the editor receives a task
            // either way.
            val text = stored ?: ""
            // For Tidy, the selected flag comes from hasValue rather than from the text.
            item.isSelectedOne = store.hasValue(target, id)
            h.undoCallback.`invoke`(
                { AudioPathUpdate(h, text).invoke() }
            )
        } else {
            val value = store.getValue(target, id)
            // Any non-zero stored value marks the item selected; exactly 0f clears the flag.
            item.isSelectedOne = value != 0f
            // The stored value goes through normalize with bounds 0 and 100 before it is sent,
            // whereas setIntensity passes its value unchanged.
            val norm = item.normalize(value, 0f, 100f)
            val a = h.undoCallback
            // An id with no case here dispatches nothing, but isSelectedOne is still updated.
            when (id) {
                1002 -> a.`invoke`({ SetFilterLevelTask(h, norm).invoke() })
                1003 -> a.`invoke`({ SetBrushLayerValue(h, norm).invoke() })
                1004 -> a.`invoke`({ SetLayerFieldC(h, norm).invoke() })
                1005 -> a.`invoke`({ SetLayerFieldE(h, norm).invoke() })
                1006 -> a.`invoke`({ SetAitouchGrayStrength(h, norm).invoke() })
                1007 -> a.`invoke`({ SetLayerFieldH(h, norm).invoke() })
                1008 -> a.`invoke`({ SetLayerFieldI(h, norm).invoke() })
                1009 -> a.`invoke`({ SetFilterStrengthAction(h, norm).invoke() })
                1010 -> a.`invoke`({ SetLayerFieldD(h, norm).invoke() })
            }
        }

        // The event is logged only when flag is set, after the task has been handed to
        // undoCallback.
        if (flag) {
            EventLogger.log(true, EventBus.getInstance())
        }
    }

    /**
     * Starts the face detection the AI touch tools need: the next captured preview frame goes to
     * BitmapCaptureListener2, which runs the detector on it (as the body page's detect start does).
     */
    fun loadAiModel() {
        // Without a renderer, detection is not started and nothing retries it.
        val holder = app.capture2.CaptureHolder.renderer ?: return
        // pendingFrame is written under the renderer's monitor, the same one
        // DetectProcessorCoroutine locks, so writes from both places are serialized.
        synchronized(holder) {
            holder.pendingFrame = app.capture2.AdWrapperListener(BitmapCaptureListener2(this))
        }
    }

    /**
     * Clears the tool selection, so setIntensity sends nothing until a tool id is set again. It
     * also turns mirroring off and clears the temp cache through undoCallback. The DeferredAction
     * on the container item goes through runOrQueue, so it may run after this method returns.
     */
    fun resetAll() {
        val h = editor
        TouchUtils.performEditAction(1)
        h.propertyKey = -1
        h.getContainerItem4().mirror = false
        h.undoCallback.`invoke`({ ClearTempCache().invoke() })

        DeferredTaskQueue.getInstance().runOrQueue({ DeferredAction(h.getContainerItem4(), 1).invoke() })
        EventLogger.log(true, EventBus.getInstance())
    }

    /**
     * Selects the detected face at position, which must be a valid index into faceDetectInfos. A
     * face seen before gets a new TouchProperty copied from its cached one. A new face gets one
     * built from its rect, pose and landmarks, which is then stored in cache. Either way the
     * property is labelled and copied into the current item's colorAdjust. While saving is true
     * nothing is selected, but intensity and addToHistory are still reset.
     */
    fun selectDetail(
        position: Int,
        addHistory: Boolean
    ) {
        if (!saving) {
            val current = detailState.value
            val result = current?.detectProperty
            if (result != null) {
                val faceInfo = result.faceDetectInfos[position]
                val id = faceInfo.faceIndex
                val property = TouchProperty()
                val key = id
                // The key is faceIndex, so a face keeps its settings even when its position in the
                // detection list changes.
                if (cache.containsKey(key)) {
                    val prev = cache.getValue(id)
                    property.copyFrom(prev)
                } else {
                    val info = FaceInfo2()
                    val landmarks = faceInfo.points
                    val rect = faceInfo.rect
                    val pose = faceInfo.matrix
                    info.faceId = id
                    info.faceRect.set(rect)
                    // pose is copied only when it is present and non-empty; otherwise info keeps
                    // its default pose.
                    if (pose != null && pose.size != 0) {
                        info.pose = Arrays.copyOf(pose, pose.size)
                    }
                    landmarks?.let { list ->
                        info.setLandmarks(list.toTypedArray())
                    }
                    property.levels = info
                    // The cached object is the same instance that is edited below, so the label
                    // set later is stored with it too.
                    cache[id] = property
                }

                val controller = editor
                property.label = "aitouch/aitouch_gray_details.pen"
                val item = controller.getCurrentItem()
                // With no current item, the face is still cached but nothing is applied to the
                // editor.
                if (item != null) {
                    val colorAdjust = item.colorAdjust
                    colorAdjust?.copyFrom(property)
                }
            }
        }
        // Resetting to -1 makes the next setIntensity apply even when it repeats the value used
        // for the previous face.
        intensity = -1f
        addToHistory = addHistory
    }

    /**
     * Applies value to the tool named by editor.propertyKey, and does nothing unless apply is
     * true. A value equal to the last applied one is logged and dropped. The value is stored
     * before the task is sent, so with propertyKey -1 no task runs but the value still counts as
     * applied and an event is logged. Example: with intensity at 30, setIntensity(30, x, true)
     * returns early, while setIntensity(40, x, true) with propertyKey 1005 stores 40 and sends
     * SetWhitenTask with 40.
     */
    fun setIntensity(
        value: Float,
        addToHistory: Boolean,
        apply: Boolean
    ) {
        val msg = StringBuilder()
        msg.append("setIntensity ").append(value)
        msg.append(" addToHistory ").append(addToHistory)
        msg.append(" fromUser ")
        // The apply flag completes the log line after " fromUser ".
        LogHelper.appendAndLog(msg, apply, "AITouchViewModel")

        if (apply) {
            if (value == intensity) {
                Logger2.log(
                    "AITouchViewModel",
                    "setIntensity intensity is same as current value, no update needed"
                )
                return
            }
            intensity = value
            val h = editor
            val a = h.undoCallback

            if (apply) {
                when (h.propertyKey) {
                    1002 -> a.`invoke`({ OptionsAlphaUpdate(h, value).invoke() })
                    1003 -> a.`invoke`({ OptionsBlurUpdate(h, value).invoke() })
                    1004 -> a.`invoke`({ SetSmoothLevelTask(h, value).invoke() })
                    1005 -> a.`invoke`({ SetWhitenTask(h, value).invoke() })
                    1006 -> a.`invoke`({ SetGrayDetailTask(h, value).invoke() })
                    1007 -> a.`invoke`({ SetHueTask(h, value).invoke() })
                    1008 -> a.`invoke`({ SetIntensityTask(h, value).invoke() })
                    1009 -> a.`invoke`({ SetSkinTypeTask(h, value).invoke() })
                    1010 -> a.`invoke`({ SetAlphaTask(h, value).invoke() })
                }
                EventLogger.log(true, EventBus.getInstance())
            }
        }
    }

    /** After a new detection: selects the first detected face, if any. */
    fun update() {
        // Returns when there is no state, no detection result or an empty face list, so
        // selectDetail(0) is only reached with at least one face.
        if (detailState.value?.detectProperty?.faceDetectInfos.isNullOrEmpty()) return
        selectDetail(0, false)
    }

    class ItemNames {
        companion object {
            @JvmStatic
            fun nameOf(mode: Int): String {
                return when (mode) {
                    1002 -> "Acne"
                    1003 -> "Smooth"
                    1004 -> "Wrinkles"
                    1005 -> "Dark_Circles"
                    1006 -> "Details"
                    1007 -> "Brighten"
                    1008 -> "Whiten"
                    1009 -> "Tidy"
                    1010 -> "DoubleChin"
                    else -> ""
                }
            }
        }
    }

    class IntensityParams(
        val intensity: Float,
        val enabled: Boolean,
        val addToHistory: Boolean
    ) {
        /**
         * Used for selectionState's initial value: intensity 0 with both flags false.
         */
        constructor() : this(0f, false, false)
    }
}
