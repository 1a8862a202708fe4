/*
 * Runs region recognition for an image key on a main-thread coroutine scope, caches one
 * AreaMaskResult per key, and writes the recognized masks into the first editor item's
 * color-balance area masks. startModelRecognition sets the Loading state and the mask state, then
 * recognizeArea loads a bitmap, runs the model (falling back to detectArea on error), builds a
 * result on IO and passes it to applyRecognitionResult. Errors go to resetRegion and cancellation
 * goes to cancelRecognition. switchRegion reuses a cached result by copying it through
 * recognizeReusableMask. The state LiveData, regionCache, selectedRegion, activeMask and activeKey
 * are shared mutable state, and activeMask is freed through releaseMask.
 */
package app.selective

import app.adjust2.AdjustProperty
import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import com.alnolix.midaza.AppApplication
import app.ui.edit.FragmentUpdateCallback
import app.editor2.EditorManager
import app.history.CommandHistoryManager
import app.image.ImageUtils
import app.model2.ShapeItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger2

/**
 * The constructor is private, so the one instance comes from getInstance, built with
 * AppApplication.mContext.
 */
class AreaRecognitionManager private constructor(context: Context) {

    companion object {
        private var instance: AreaRecognitionManager? = null

        /**
         * Synchronized makes the check-and-create atomic, so concurrent first callers share one
         * instance.
         */
        @Synchronized
        fun getInstance(): AreaRecognitionManager {
            return instance ?: AreaRecognitionManager(AppApplication.mContext).also {
                instance = it
            }
        }
    }

    sealed class RecognitionState {
        object Idle : RecognitionState()
        object Loading : RecognitionState()
        data class Completed(val availableRegionTypes: List<String>) : RecognitionState()
        object Failed : RecognitionState()
        object Cancelled : RecognitionState()
    }

    /**
     * Failed blocks new work just as Loading does: while either is set, startModelRecognition,
     * selectRegion and switchRegion return early.
     */
    fun isBusy(): Boolean = state.value is RecognitionState.Loading || state.value is RecognitionState.Failed

    val appContext = context.applicationContext
    private val recognizer = AreaRecognitionCoordinator()

    /** The recognition engine (bitmap loading and the segmentation models). */
    val engine: AreaRecognitionCoordinator
        get() = recognizer

    /** Where the region masks are written; replaced by a fresh store when the editor resets. */
    var loader = AreaMaskStore(appContext, true)
    /**
     * SupervisorJob keeps one failed child from cancelling the scope, and Main.immediate runs
     * launched code at once when already on the main thread, so state and cache updates stay on
     * the main thread.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    val state = MutableLiveData<RecognitionState>(RecognitionState.Idle)
    val regionCache = LinkedHashMap<String, AreaMaskResult>()
    var selectedRegion: String? = null

    /**
     * Holds the bundle kept after an autoSave recognition, with activeKey naming its key;
     * switchRegion may set activeKey without any mask.
     */
    var activeMask: MaskBundle? = null
    var activeKey: String? = null

    fun getCachedRegion(s: String): AreaMaskResult? =
        regionCache[s]

    /**
     * Returns false without launching when busy, or when not forced and key is already cached; a
     * null s is stored under key "". Masks go to the editor item only when forced or when the mask
     * state is not Ready, and activate decides whether the bundle is kept. f later gets true on
     * success and false otherwise.
     */
    fun startModelRecognition(s: String?, force: Boolean, activate: Boolean, delay: Long, f: ((Boolean) -> Unit)?): Boolean {
        if (isBusy()) return false
        val key = s ?: ""
        if (!force && getCachedRegion(key) != null) return false

        val shouldActivate = force || (MaskStateHolder.current !is MaskStateHolder.MaskState.Ready)
        if (force) releaseMask()
        selectedRegion = key
        if (shouldActivate) MaskStateHolder.current =
            MaskStateHolder.MaskState.PreparingMasks
        val currentState = RecognitionState.Loading
        state.value = currentState

        scope.launch {
            // If cancelled during the delay, it reports the cancellation and rethrows, so the job
            // still ends as cancelled.
            if (delay > 0) try { kotlinx.coroutines.delay(delay) } catch (e: kotlinx.coroutines.CancellationException) { cancelRecognition(f); throw e }
            recognizeArea(s, key, activate, shouldActivate, f)
        }
        return true
    }

    /**
     * Only a PreparingMasks mask state moves to Suspended; a Ready state is left as is.
     */
    fun cancelRecognition(f: ((Boolean) -> Unit)?) {
        state.value = RecognitionState.Cancelled
        if (MaskStateHolder.current is MaskStateHolder.MaskState.PreparingMasks) {
            MaskStateHolder.current =
                MaskStateHolder.MaskState.Suspended
        }
        f?.invoke(false)
    }

    /**
     * region must be non-null, because region!! throws otherwise. Switching to another key than
     * activeKey frees the active mask. The state becomes Completed when the key is cached, else
     * Idle.
     */
    fun selectRegion(region: String?) {
        if (isBusy()) return
        selectedRegion = region
        val res = getCachedRegion(region!!)

        if (activeKey != region) {
            releaseMask()
        }
        state.value = if (res != null) RecognitionState.Completed(res.regionTypes) else RecognitionState.Idle
        MaskStateHolder.current =
            MaskStateHolder.MaskState.Ready(region)
    }

    /**
     * Cancellation is rethrown so that it does not trigger the fallback; any other error runs
     * detectArea on the same bitmap instead.
     */
    suspend fun recognizeModel(bitmap: Bitmap): MaskBundle {
        return try {
            recognizer.recognizeAreaLocked(bitmap)
        } catch (e: kotlinx.coroutines.CancellationException) {
            throw e
        } catch (th: Throwable) {
            Logger2.log("AreaRecognitionManager", "Area model recognition failed, use full-frame Backdrop: " + th.message)

            recognizer.detectArea(bitmap)
        }
    }

    private suspend fun recognizeArea(imagePath: String?, key: String, autoSave: Boolean, applyToItem: Boolean, f: ((Boolean) -> Unit)?) {
        var engine: Bitmap? = null
        var maskBundle: MaskBundle? = null
        // Set once the mask bundle has been handed over as the active mask, so it must not be recycled here
        var isAlive = false

        // The bitmap is recycled in finally on every path. The bundle is recycled unless
        // applyRecognitionResult reported that it now owns it.
        try {
            engine = recognizer.loadBitmap(key)
            val masks = recognizeModel(engine)
            maskBundle = masks

            val area = withContext(Dispatchers.IO) {
                RunModelRecognitionLambda(this@AreaRecognitionManager, masks)()
            }

            isAlive = applyRecognitionResult(imagePath, key, area, maskBundle, autoSave, applyToItem, f)

        } catch (e: kotlinx.coroutines.CancellationException) {
            cancelRecognition(f)
            throw e
        } catch (th: Throwable) {
            Logger2.log("AreaRecognitionManager", "Area recognition failed: ${th.message}")
            resetRegion(imagePath, key, f)
        } finally {
            ImageUtils.recycleBitmap(engine)
            if (!isAlive) {
                maskBundle?.recycleAll()
            }
        }
    }

    /**
     * Applies a copy of a cached result without a bundle and with autoSave off. Once it is
     * applied, activeMask and activeKey are both null.
     */
    internal suspend fun recognizeReusableMask(result: AreaMaskResult, imagePath: String?, key: String, f: FragmentUpdateCallback?) {
        try {
            val copiedResult = withContext(Dispatchers.IO) { RunReusableMaskCopyLambda(this@AreaRecognitionManager, result)() }
            applyRecognitionResult(imagePath, key, copiedResult, null, autoSave = false, applyToItem = true, f)
        } catch (e: kotlinx.coroutines.CancellationException) {
            cancelRecognition(f)
            throw e
        } catch (th: Throwable) {
            Logger2.log("AreaRecognitionManager", "Reusable Area Mask copy failed: " + th.message)
            resetRegion(imagePath, key, f)
        }
    }

    /**
     * Returns true only for autoSave with a non-null bundle, meaning the bundle became activeMask
     * and must not be recycled by the caller.
     */
    private fun applyRecognitionResult(imagePath: String?, key: String, area: AreaMaskResult, maskBundle: MaskBundle?, autoSave: Boolean, applyToItem: Boolean, f: ((Boolean) -> Unit)?): Boolean {
        if (applyToItem) {
            val editor = EditorManager.getInstance(appContext)
            // Only the first item counts, and only a ShapeItem whose effect is an AdjustProperty.
            // The change is made on a copy that replaces the effect, and the current history step
            // is replaced with it.
            val selected = editor.getItems().firstOrNull()
            val it = selected as? ShapeItem
            if (it != null) {
                val effect = it.effect as? AdjustProperty
                if (effect != null) {
                    val copy = effect.copy()
                    val property = copy.colorBalanceProperty

                    // Keep only the areas the recognition result has a mask for
                    val filteredAreaMasks = (property.areaMasks ?: emptyArray()).mapNotNull { areaMask ->
                        val region = area.getMask(areaMask.text)
                        // Example: masks texted A, B and C with a result holding A and C give [A,
                        // C], each updated with the result's path and mode.
                        if (region == null) {
                            null
                        } else {
                            areaMask.maskPath = region.path
                            areaMask.maskMode = region.mode
                            areaMask
                        }
                    }

                    if (filteredAreaMasks.isEmpty()) {
                        property.areaMasks = null
                        Logger2.log("updateProperty", " setAreaItem mAreaValues == null || mAreaValues.length == 0")
                    } else {
                        // The array is replaced only when its size differs; otherwise its elements
                        // are overwritten in place before sorting.
                        if ((property.areaMasks == null) || (property.areaMasks?.size != filteredAreaMasks.size)) {
                            property.areaMasks = filteredAreaMasks.toTypedArray()
                        }

                        filteredAreaMasks.indices.forEach { i ->
                            property.areaMasks[i] = filteredAreaMasks[i]
                        }
                        property.sortAreas()
                        Logger2.log("updateProperty", " setAreaItem mAreaValues " + property.areaMasks.size)
                    }

                    val selectedAreaId = property.getSelectedId("Area")
                    // If the selected id is no longer among the kept masks, the mask with the
                    // largest duration is selected, or -1 when none remain.
                    if (filteredAreaMasks.isEmpty() || filteredAreaMasks.none { it.time == selectedAreaId }) {
                        val maxBy = filteredAreaMasks.maxByOrNull { it.duration }
                        property.select(maxBy?.time ?: -1L, "Area")
                    }

                    it.effect = copy
                    CommandHistoryManager.HOLDER.instance.replaceCurrentStep()
                }
            }
        }

        regionCache[key] = area
        // releaseMask runs before the assignment so that the previous bundle is recycled rather
        // than leaked.
        val keptMask = if (maskBundle != null && autoSave) maskBundle else null
        releaseMask()
        activeMask = keptMask
        activeKey = if (keptMask != null) key else null
        state.value = RecognitionState.Completed(area.regionTypes)
        // Ready carries imagePath, not key.
        MaskStateHolder.current = MaskStateHolder.MaskState.Ready(imagePath)
        f?.invoke(true)
        return autoSave && maskBundle != null
    }

    /**
     * The failure path drops the cached result, frees the active mask, clears the item's
     * color-balance areas, sets Idle and reports false.
     */
    fun resetRegion(imagePath: String?, key: String, f: ((Boolean) -> Unit)?) {
        regionCache.remove(key)
        releaseMask()

        val editor = EditorManager.getInstance(appContext)
        val selected = editor.getItems().firstOrNull()
        val it = selected as? ShapeItem
        val effect = it?.effect as? AdjustProperty

        if (it != null && effect != null) {
            val copy = effect.copy()
            copy.colorBalanceProperty.clearAreas()
            it.effect = copy
            CommandHistoryManager.HOLDER.instance.replaceCurrentStep()
        }

        selectedRegion = key
        state.value = RecognitionState.Idle
        MaskStateHolder.current = MaskStateHolder.MaskState.Ready(imagePath)
        f?.invoke(false)
    }

    /** Stops the running recognition and copy jobs and drops the active mask. */
    fun cancel() {
        // cancelChildren stops running jobs but keeps the scope usable; each cancelled job reports
        // through cancelRecognition in its catch.
        scope.coroutineContext.cancelChildren()
        releaseMask()
    }

    fun releaseMask() {
        activeMask?.recycleAll()
        activeMask = null
        activeKey = null
    }

    fun switchRegion(key: String): Boolean {
        if (!isBusy()) {
            val cached = getCachedRegion(key)
            // Works only for a cached key that is not already active. Setting activeKey at once
            // makes a repeat call for the same key return false while the copy is pending.
            if (cached != null && activeKey != key) {
                selectedRegion = key
                releaseMask()
                activeKey = key
                scope.launch {
                    recognizeReusableMask(cached, key, key, null)
                }
                return true
            }
        }
        return false
    }
}
