/*
 * ViewModel behind the expand screen: it turns a chosen aspect-ratio option into a target ratio
 * and matrix property, animates the preview rectangles, and submits the margins between the
 * current and target rectangles as an outpainting task. Most methods read and write the shared
 * scene from EditorManager and the expand property from editorSession or ExpandManager. The cloud
 * task reports back through the TaskCallback methods. onSuccess either holds the response in
 * pendingResult or hands the loaded image to the listener. setExpandMode should run before
 * performCloudExpand, because it sets the processor's sourcePath and accessFlag.
 */
package app.edit.viewmodel

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import analytics.EventLogger
import app.analytics2.EditedModulesEventHelper
import app.analytics2.ModulesEventHelper
import app.ai.task.BaseAiTaskProcessor
import app.callback.ItemPromptListener
import app.data2.ItemState
import app.edit2.FileDispatcherHolder
import app.editor.ItemRenderer
import app.editor.TouchUtils
import app.editor2.EditorManager
import app.editor4.ExpandController
import app.executor.DeferredTaskQueue
import app.expand.ExpandManager
import app.expand.ExpandRatioHelper
import app.expand.ExpandTaskController
import geometry.GeometryUtils
import app.gl.GlUtils
import app.gl2.GlTextureInfo
import app.model2.ItemImageLoader
import app.history.UndoRedoController
import app.image.ColorUtils
import app.image.FileUtils
import app.image.ImageUtils
import app.locale.LocaleUtils
import logging.Logger2
import app.types.EditMode
import app.model.ExpandRatioItem
import app.navigation.FragmentNavigator
import app.result.ListResult
import com.alnolix.midaza.AppApplication
import com.alnolix.midaza.net.could_ai.bean.AITaskResponse
import com.alnolix.midaza.net.could_ai.bean.OutpaintingEditParams
import com.alnolix.midaza.net.could_ai.bean.PromptInfo
import com.alnolix.midaza.utils.normal.ToastHelper
import com.google.android.play.core.integrity.EditStepTypes
import app.ui.edit.BaseFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import midaza.bodyeditor.faceapp.R
import com.alnolix.midaza.net.could_ai.bean.AITaskResponseCode

class ExpandViewModel : BaseEditViewModel2(), BaseAiTaskProcessor.TaskCallback {

    /**
     * Holds a successful response that onSuccess parks because the controller is waiting for it;
     * nothing here consumes it except reset and performCloudExpand, which clear it.
     */
    class PendingResult(val response: AITaskResponse)

    /**
     * Source of the expand property that applyBackForward, recordUsage, updatePreviewRect and
     * updateExpandRatio read and change.
     */
    val editorSession = ExpandController()
    /**
     * Double-checked creation of the shared FileDispatcherHolder on Dispatchers.IO: the lock is
     * taken only when no instance exists yet, and the instance is checked again inside it, so two
     * racing view models end up with one holder.
     */
    private val taskRepository: FileDispatcherHolder = FileDispatcherHolder.instance
        ?: synchronized(FileDispatcherHolder) {
            FileDispatcherHolder.instance
                ?: FileDispatcherHolder(Dispatchers.IO).also { FileDispatcherHolder.instance = it }
        }
    /**
     * Created lazily from the scene's image item by updatePreviewRect, applyExpandRatio or
     * performCloudExpand. startExpand resizes the scene only once it exists.
     */
    private var expandHelper: ExpandRatioHelper? = null
    val expandController = ExpandTaskController()
    /**
     * Supplies the history base step and the textures that startExpand and onExpandResultReady
     * use.
     */
    private val cloudTaskManager = UndoRedoController.HOLDER.getInstance5()
    /**
     * Assigned from outside. applyBackForward and updateExpandRatio dereference it with !!, so
     * they need it set. getCurrentRatio, animateScale and applyExpandRatio fall back when it is
     * null.
     */
    var expandManager: ExpandManager? = null
    /**
     * Decides which analytics names recordUsage logs; it changes only through setExpandMode.
     */
    private var expandMode = EditMode.NORMAL
    var listener: BaseFragment<*>? = null
    /**
     * Together with expandController.waitForResult, decides in onSuccess whether a result is
     * parked or handled at once; performCloudExpand resets it to false before each submit.
     */
    var resultDeferred = false
    var pendingResult: PendingResult? = null
    /** Set while the expand is being applied; the page takes no input then. */
    var isRemoving = false

    val expandResultLiveData = MutableLiveData<ListResult<ExpandRatioItem>>()
    /**
     * replay = 1 keeps the last failure state emitted by onFailure, so a collector that subscribes
     * later still receives it.
     */
    val responseFlow = MutableSharedFlow<Int>(replay = 1)
    val uiStateLiveData = MutableLiveData<GlTextureInfo>()

    /** Set once the original texture's upload is queued (BuildTextureInfoCoroutine). */
    @Volatile
    private var textureReady = false

    /**
     * Writes the volatile field, so a flag set on a background thread is visible to isTextureReady
     * on the UI thread.
     */
    fun setTextureReady(ready: Boolean) {
        textureReady = ready
    }

    /** The apply and cancel buttons act only once the texture is ready. */
    fun isTextureReady(): Boolean = textureReady

    /**
     * Drops any parked result and cancels the running task. Clearing waitForResult means a success
     * that still arrives is passed straight to handleTaskSuccess and no longer parked.
     */
    fun reset() {
        pendingResult = null
        isRemoving = false
        expandController.processor.cancelTask()
        expandController.waitForResult = false
    }

    fun isTaskRunning(): Boolean {
        return expandController.processor.running
    }

    /**
     * Rebuilds the expand property after an undo or redo. It clears the cached rectangles, resets
     * every matrix property and recomputes the original ratio from the secondary texture. It then
     * resizes the image item and display to originalPreviewRect and picks the target ratio for the
     * item's type.
     */
    fun applyBackForward(item: ExpandRatioItem) {
        val prop = editorSession.getExpandProperty()
        prop.rectCache.clear()
        expandManager?.getMatrixProperties()?.values?.forEach { it.reset() }
        val scene = EditorManager.getInstance(AppApplication.appContext).scene
        // Multiplying by 1.0f forces float division; a 1200x900 texture gives 1.3333.
        prop.originalImageRatio = scene.imageItem.textureSecondary.width * 1.0f / scene.imageItem.textureSecondary.height.toFloat()
        scene.imageItem.width = prop.originalPreviewRect.width().toInt()
        scene.imageItem.height = prop.originalPreviewRect.height().toInt()
        scene.displayWidth = scene.imageItem.width
        scene.displayHeight = scene.imageItem.height
        expandController.setSourcePath(scene.imageItem.assetPath)
        val type = item.d
        // Width-to-height targets per option, e.g. 3 gives 0.8 (4:5) and 12 gives 1.7777 (16:9).
        // Types 0, 1 and any unlisted type keep the image's own ratio.
        prop.expandTargetRatio = when (type) {
            2 -> 1.0f
            3 -> 0.8f
            5 -> 0.6666667f
            6 -> 1.5f
            7 -> 0.75f
            8 -> 1.3333334f
            11 -> 0.5625f
            12 -> 1.7777778f
            13 -> 2.35f
            else -> prop.originalImageRatio
        }
        prop.expandMode = type
        // Free (1) is always fixed. Original (0) never is. A preset counts as fixed only when its
        // ratio is within 0.005 of the image's own: option 2 (1.0) on a 1000x1000 image is fixed,
        // but on a 1200x900 image (1.3333) it is not.
        val isFixedRatio = type == 1 || (type != 0 && GeometryUtils.isApproxEqual(prop.expandTargetRatio, prop.originalImageRatio, 0.005f))
        prop.matrixProperty = expandManager!!.getMatrixProperty(item.d, isFixedRatio)
        Logger2.debug("onBackForwardFinished", prop)
    }

    /**
     * Prepares the scene and the history step before the expand result is shown. It then
     * re-renders the current step or, with no step, binds texture 1 and marks the page finished.
     */
    fun startExpand() {
        val helper = expandHelper

        var width = 0
        var height = 0
        if (helper != null) {
            // The base step's container size takes precedence over the helper's size. The helper's
            // width and height are used only when the base step or its container is missing.
            val firstItem = cloudTaskManager.history.getBaseStep()
            width = helper.width
            height = helper.height

            val container = firstItem?.containerItem
            if (container != null) {
                width = container.displayWidth
                height = container.displayHeight
            }
            val scene = EditorManager.getInstance(AppApplication.appContext).scene
            scene.imageItem.width = width
            scene.imageItem.height = height
            scene.displayWidth = scene.imageItem.width
            scene.displayHeight = scene.imageItem.height
        }
        TouchUtils.performEditAction(0)
        val historyManager = UndoRedoController.getInstance()
        val currentStep = historyManager.getCurrentStep()
        val currentIndex = historyManager.history.currentIndex
        if (currentStep != null) {
            // At index 0 the current step is the base, so the base step's container texture is
            // replaced with the default texture as well.
            if (currentIndex == 0) {
                historyManager.history.getBaseStep()?.containerItem?.imageItem?.textureMain = cloudTaskManager.getDefaultTexture()
            }
            currentStep.containerItem.imageItem.textureMain = cloudTaskManager.getDefaultTexture()
            currentStep.itemId = EditStepTypes.b
            // ReloadCallback receives this view model, so rendering the step can report back here.
            ItemRenderer.renderItem(currentStep, ReloadCallback(this))
        } else {
            GlUtils.bindTexture(cloudTaskManager.getTextureInfo(1))
            setProcessing(true)
            finished.value = true
        }
    }

    /**
     * Takes a generated image (file path and decoded bitmap). It queues area recognition for it
     * and appends a history step whose scene copy is sized to the bitmap.
     */
    fun onExpandResultReady(result: Pair<String, Bitmap>) {
        DeferredTaskQueue.getInstance().runOrQueue(AreaRecognizer(result))
        expandController.setSourcePath(result.first)
        val imagePath = result.first
        val bitmap = result.second
        // The copy isolates the new step from the live scene; only settings is then assigned from
        // the live scene.
        val scene = EditorManager.getInstance(AppApplication.appContext).scene.copy()
        scene.imageItem.assetPath = imagePath
        scene.settings = EditorManager.getInstance(AppApplication.appContext).scene.settings
        // A fresh empty GlTextureInfo is given, so the new step does not reuse the previous
        // secondary texture.
        scene.imageItem.textureSecondary = GlTextureInfo()
        scene.imageItem.width = bitmap.width
        scene.imageItem.height = bitmap.height
        scene.displayWidth = scene.imageItem.width
        scene.displayHeight = scene.imageItem.height
        scene.targetWidth = scene.imageItem.width
        scene.targetHeight = scene.imageItem.height
        // Reapplies the copy's own pivot and scale after the size changes above.
        scene.setTransform(scene.imageItem.pivotX, scene.imageItem.pivotY, scene.imageItem.scale)
        cloudTaskManager.history.addStep(ItemState(EditStepTypes.o, 19, scene))
    }

    /**
     * Turns a successful task into the listener's onEditorChanged call. An empty result path is
     * reported as FAILED_CUSTOM_FILE_INVALID under the processor's sourcePath. The listener must
     * implement ItemPromptListener for the casts here to succeed.
     */
    fun handleTaskSuccess(result: AITaskResponse) {
        val taskType = result.mType
        val outputPath = result.mResultPath
        val cloudUrl = result.mCloudUrl
        if (TextUtils.isEmpty(outputPath)) {
            listener?.let {
                (it as ItemPromptListener).onItemPromptReady(
                    expandController.processor.sourcePath.orEmpty(),
                    AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID,
                    null
                )
            }
            return
        }
        val imageSize = FragmentNavigator.imageSize
        // Loads the result bounded by FragmentNavigator.imageSize in both dimensions.
        val bitmap = ItemImageLoader.loadItemImage(imageSize, imageSize, AppApplication.appContext, outputPath, true).bitmap
        // An invalid bitmap is only logged; the pair is still passed on.
        if (!ImageUtils.isValid(bitmap)) {
            Logger2.info("onTaskSuccess", "bitmapInvalid = $outputPath")
        }
        val pair = Pair(outputPath!!, bitmap)
        listener?.let { (it as ItemPromptListener).onEditorChanged(pair) }
    }

    /**
     * Logs the expand as plain or AI by expandMode (only NORMAL counts as plain). The label is
     * Original for mode 0, Free for 1 and Fixed for any other.
     */
    fun recordUsage() {
        val property = editorSession.getExpandProperty()
        when (expandMode) {
            EditMode.NORMAL -> {
                EditedModulesEventHelper.editedModules.add("Expand")
                val context = AppApplication.appContext
                val expandType = when (property.expandMode) {
                    0 -> "Original"
                    1 -> "Free"
                    else -> "Fixed"
                }
                EventLogger.logSelectContent(context, "Use_Expand", expandType)
            }
            else -> {
                val context = AppApplication.appContext
                val expandType = when (property.expandMode) {
                    0 -> "Original"
                    1 -> "Free"
                    else -> "Fixed"
                }
                EventLogger.logSelectContent(context, "Use_AIExpand", expandType)
                EditedModulesEventHelper.editedModules.add("AIExpand")
            }
        }
    }

    /**
     * Inverse of the mapping in animateScale, applied to the matrix property stored under key 0. A
     * scale of 0.90909 gives 25, 0.8 gives 50, 0.6667 gives 75 and 0.5 gives 100, each within
     * 1e-4, and any other scale gives 0. With no manager or no property under key 0 it returns 50.
     */
    fun getCurrentRatio(): Float {
        val manager = expandManager ?: return 50.0f
        val property = manager.getMatrixProperties()[0]
        if (property != null) {
            if (Math.abs(0.90909094f - property.scale) < 1.0E-4) {
                return 25.0f
            }
            if (!(Math.abs(0.8f - property.scale) < 1.0E-4)) {
                if (Math.abs(0.6666667f - property.scale) < 1.0E-4) {
                    return 75.0f
                }
                return if (Math.abs(0.5f - property.scale) < 1.0E-4) 100.0f else 0.0f
            }
        }
        return 50.0f
    }

    /**
     * Records the mode for recordUsage and points the processor at the matching module. Pending
     * module events are cleared in both branches.
     */
    fun setExpandMode(editMode: EditMode) {
        expandMode = editMode
        val controller = expandController
        // Only the mode at ordinal 3 runs the cloud AI expand; every other mode is the plain expand
        when (editMode.ordinal) {
            3 -> {
                ModulesEventHelper.pendingEvents.clear()
                ModulesEventHelper.currentModule = "Use_AIExpand"
                controller.processor.sourcePath = "AIExpand"
                controller.processor.accessFlag = true
            }
            else -> {
                ModulesEventHelper.pendingEvents.clear()
                ModulesEventHelper.currentModule = "Use_Expand"
                controller.processor.sourcePath = "Expand"
                controller.processor.accessFlag = false
            }
        }
    }

    /**
     * Shrinks the helper's original preview rect to 90% around its centre and makes that the
     * image's display size. For example, a 1000x800 rect becomes 900x720 with the same centre.
     */
    fun updatePreviewRect() {
        val scene = EditorManager.getInstance(AppApplication.appContext).scene
        val imageItem = scene.imageItem ?: return
        val propertyHolder = editorSession.getExpandProperty()
        // The helper is built once, from the image item present at the first call; later calls
        // reuse it.
        if (expandHelper == null) {
            expandHelper = ExpandRatioHelper(imageItem)
        }
        val helper = expandHelper!!
        val matrix = Matrix()
        val originalRect = helper.originalPreviewRect
        matrix.postScale(0.9f, 0.9f, originalRect.centerX(), originalRect.centerY())
        val targetRect = RectF()
        matrix.mapRect(targetRect, originalRect)
        Logger2.info("ExpandRatioHelper", "originalPreviewRect = $originalRect;expandPreviewRect = $targetRect")
        val updatedScene = EditorManager.getInstance(AppApplication.appContext).scene
        // The ratio is taken before the width and height are overwritten below, so it records the
        // image's ratio before the shrink.
        val aspectRatio = updatedScene.imageItem.width * 1.0f / updatedScene.imageItem.height
        updatedScene.imageItem.width = targetRect.width().toInt()
        updatedScene.imageItem.height = targetRect.height().toInt()
        updatedScene.displayWidth = updatedScene.imageItem.width
        updatedScene.displayHeight = updatedScene.imageItem.height
        propertyHolder.originalImageRatio = aspectRatio
        propertyHolder.originalPreviewRect.set(targetRect)
    }

    /**
     * Switches the preview to a ratio option with an animation. prepareAction runs first;
     * finishAction runs at once when there is no manager or no earlier mode, and otherwise goes to
     * the animation.
     */
    fun applyExpandRatio(
        expandRatioItem: ExpandRatioItem,
        prepareAction: () -> Unit,
        animationStep: (RectF, RectF) -> Unit,
        finishAction: () -> Unit
    ) {
        val scene = EditorManager.getInstance(AppApplication.appContext).scene
        val layer = scene.imageItem ?: return
        prepareAction()
        if (expandManager == null) {
            finishAction()
            return
        }
        if (expandHelper == null) {
            expandHelper = ExpandRatioHelper(layer)
        }
        val propertyHolder = layer.previewMatrix
        // Saved before overwriting, because the animation below needs the rectangles cached for
        // the mode being left.
        val previousMode = propertyHolder.expandMode
        propertyHolder.expandMode = expandRatioItem.d
        // expandMode has already been set to the new option, so both lookups check that option's
        // cache.
        val noCachedRects = propertyHolder.rectCache.getStart(propertyHolder.expandMode).isEmpty() || propertyHolder.rectCache.getEnd(expandRatioItem.d).isEmpty()
        // Free is treated as fixed only before it has cached rectangles; Original is never fixed
        // and every preset always is.
        val isFixedRatio = when (expandRatioItem.d) {
            1 -> noCachedRects
            0 -> false
            else -> true
        }
        // A Free option with cached rectangles keeps the shape of the current expand rect, e.g.
        // 1200x900 gives 1.3333; otherwise the preset table applies.
        propertyHolder.expandTargetRatio = if (expandRatioItem.d == 1 && !noCachedRects) {
            propertyHolder.expandRect.width() / propertyHolder.expandRect.height()
        } else {
            when (expandRatioItem.d) {
                2 -> 1.0f
                3 -> 0.8f
                5 -> 0.6666667f
                6 -> 1.5f
                7 -> 0.75f
                8 -> 1.3333334f
                11 -> 0.5625f
                12 -> 1.7777778f
                13 -> 2.35f
                else -> propertyHolder.originalImageRatio
            }
        }
        propertyHolder.matrixProperty = expandManager!!.getMatrixProperty(expandRatioItem.d, isFixedRatio)
        // -1 means no option was active yet, so there is nothing to animate from.
        if (previousMode == -1) {
            finishAction()
            return
        }
        val manager = expandManager!!
        val property = ExpandManager.currentProperty()
        val previousRect = RectF(property.rectCache.getStart(previousMode))
        val targetRect = RectF(property.rectCache.getEnd(previousMode))
        // Passes copies of the previous mode's cached start and end rects with copies of the
        // current expand and preview rects, animated over 300 ms.
        manager.animateRect(previousRect, RectF(property.expandRect), targetRect, RectF(property.previewRect), 300L, animationStep, prepareAction, finishAction)
    }

    /**
     * Commits the current expansion as the new baseline. It animates the preview rect toward the
     * expand rect over 600 ms, then clears caches and matrix properties.
     */
    fun updateExpandRatio(
        expandRatioItem: ExpandRatioItem,
        prepareAction: () -> Unit,
        animationStep: (RectF, RectF) -> Unit,
        finishAction: () -> Unit
    ) {
        val mode = expandRatioItem.d
        val propertyHolder = editorSession.getExpandProperty()
        val manager = expandManager
        if (manager != null) {
            val property = ExpandManager.currentProperty()
            val startRect = RectF(property.previewRect)
            manager.animateRect(startRect, startRect, startRect, RectF(property.expandRect), 600L, animationStep, prepareAction, finishAction)
        }
        propertyHolder.rectCache.clear()
        expandManager?.getMatrixProperties()?.values?.forEach { it.reset() }
        // The last target becomes the new original ratio. For example, after expanding to 1.0 and
        // choosing option 0, the target stays 1.0.
        propertyHolder.originalImageRatio = propertyHolder.expandTargetRatio
        propertyHolder.expandTargetRatio = when (mode) {
            2 -> 1.0f
            3 -> 0.8f
            5 -> 0.6666667f
            6 -> 1.5f
            7 -> 0.75f
            8 -> 1.3333334f
            11 -> 0.5625f
            12 -> 1.7777778f
            13 -> 2.35f
            else -> propertyHolder.originalImageRatio
        }
        propertyHolder.expandMode = mode
        // Only Free (1) gets a fixed matrix property here.
        propertyHolder.matrixProperty = expandManager!!.getMatrixProperty(mode, mode == 1)
        Logger2.debug("updateExpandResult", propertyHolder)
    }

    /**
     * Animates the expansion to a percentage chosen on the UI.
     */
    fun animateScale(
        scalePercent: Float,
        animationStep: (RectF, RectF) -> Unit,
        prepareAction: () -> Unit,
        finishAction: () -> Unit
    ) {
        val manager = expandManager ?: return
        prepareAction()
        val property = ExpandManager.currentProperty()
        val originalRect = property.expandRect
        // Copied first, so it keeps the preview rect as it stood before this call.
        val startRect = RectF(property.previewRect)
        val originalScale = property.matrixProperty.scale
        // 25 maps to 110, 50 to 125, 75 to 150, 100 to 200 and 0 to 100. The resulting scales,
        // 100/adjusted, are 0.909, 0.8, 0.667, 0.5 and 1.0, the values getCurrentRatio reads back.
        val adjustedScalePercent = when {
            scalePercent == 25.0f -> scalePercent + 85.0f
            scalePercent == 50.0f || scalePercent == 75.0f -> scalePercent + 75.0f
            else -> scalePercent + 100.0f
        }
        val targetScalePercent = 100.0f / adjustedScalePercent
        // Relative factor from the current scale. Moving from 50 (0.8) to 100 (0.5) gives 0.625,
        // so a 1000x800 preview rect becomes 625x500 around the same centre.
        val scalingFactor = targetScalePercent / originalScale
        val propertySnapshot = ExpandManager.currentProperty()
        propertySnapshot.matrixProperty.scaleBy(scalingFactor)
        val rect = propertySnapshot.previewRect
        val centerX = rect.centerX()
        val centerY = rect.centerY()
        val width = rect.width()
        val height = rect.height()
        // Resizes the preview rect in place, keeping its centre.
        rect.left = centerX - width / 2.0f * scalingFactor
        rect.top = centerY - height / 2.0f * scalingFactor
        rect.right = centerX + width / 2.0f * scalingFactor
        rect.bottom = centerY + height / 2.0f * scalingFactor
        manager.animateRect(
            originalRect,
            property.expandRect,
            startRect,
            RectF(property.previewRect),
            300L,
            animationStep,
            prepareAction,
            finishAction
        )
        Logger2.info("ExpandItemMatrixManager", "originalScale = $originalScale;destScale = $targetScalePercent;scaleFactor = $scalingFactor")
    }

    /**
     * Submits an outpainting task for the margins between the current preview rect and the target
     * expand rect. waitForResult decides whether onSuccess parks the result or handles it at once.
     */
    fun performCloudExpand(waitForResult: Boolean) {
        if (!ColorUtils.isNetworkConnected(AppApplication.appContext)) {
            ToastHelper.showToast(LocaleUtils.getStringById(R.string.no_network))
            return
        }
        // Pending state is cleared before submitting, so a result left from an earlier task cannot
        // be parked alongside this one.
        viewModelScope.launch {
            pendingResult = null
            resultDeferred = false
            withContext(Dispatchers.IO) {
                val sceneItem = EditorManager.getInstance(AppApplication.appContext).scene.imageItem
                if (sceneItem == null) {
                    return@withContext
                }
                if (expandHelper == null) {
                    expandHelper = ExpandRatioHelper(sceneItem)
                }
                val property = ExpandRatioHelper.currentProperty()
                val renderRect = property.previewRect
                val aspectRatio = renderRect.width() / renderRect.height()
                // Only preview shapes between 1:4 and 4:1, with a small tolerance, are sent.
                if (aspectRatio > 4.0001f || aspectRatio < 0.2499f) {
                    ToastHelper.showToast(LocaleUtils.getStringById(R.string.unsupported_ratio))
                } else {
                    val params = OutpaintingEditParams()
                    val result = ExpandRatioHelper.currentProperty()
                    val targetRect = result.getExpandRect() // the ratio's target (the Java field expandRect, which Kotlin's .expandRect reads, stays empty)
                    val currentRenderRect = result.previewRect
                    Logger2.info("ExpandRatioHelper", "targetPreviewRectF = $targetRect")
                    Logger2.info("ExpandRatioHelper", "currentRenderRect = $currentRenderRect")
                    // Each delta is how far the target reaches past the current rect on that side,
                    // floored at 0. For example, a render rect from 0 to 800 and a target from
                    // -200 to 1000 give 200 on both left and right.
                    val topDelta = Math.max(0.0f, currentRenderRect.top - targetRect.top)
                    val leftDelta = Math.max(0.0f, currentRenderRect.left - targetRect.left)
                    val rightDelta = Math.max(0.0f, targetRect.right - currentRenderRect.right)
                    val bottomDelta = Math.max(0.0f, targetRect.bottom - currentRenderRect.bottom)
                    // Margins are fractions of the render rect's size before normalize; the 200 px
                    // sides above become 0.25.
                    params.left = ExpandRatioHelper.normalize(leftDelta / currentRenderRect.width())
                    params.top = ExpandRatioHelper.normalize(topDelta / result.previewRect.height())
                    params.right = ExpandRatioHelper.normalize(rightDelta / result.previewRect.width())
                    params.bottom = ExpandRatioHelper.normalize(bottomDelta / result.previewRect.height())
                    Logger2.info("ExpandRatioHelper", "getOutpaintingEditParam:$params")
                    // Any failure while building the bitmap or submitting the task is printed
                    // and reported to the listener on the main thread.
                    try {
                        val gridImageItem = EditorManager.getInstance(AppApplication.appContext).scene.imageItem
                        if (gridImageItem != null) {
                            expandController.setGridImageItem(gridImageItem)
                            val bitmap = expandController.getBitmap()
                            // Set before the task starts, so onSuccess sees the right value.
                            expandController.waitForResult = waitForResult
                            val processor = expandController.processor
                            val imagePath = expandController.getGridImageItem().assetPath
                            processor.processExpand(
                                params,
                                bitmap,
                                FileUtils.getCorrectFileExtension(imagePath, ".jpg")
                            )
                        }
                    } catch (throwable: Throwable) {
                        throwable.printStackTrace()
                        viewModelScope.launch {
                            listener?.let {
                                (it as ItemPromptListener).onItemPromptReady(
                                    expandController.processor.sourcePath.orEmpty(),
                                    AITaskResponseCode.FAILED_CUSTOM_FILE_INVALID,
                                    null
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onCreated(response: AITaskResponse) {
    }

    /**
     * Parks the response while the controller is waiting and resultDeferred is false; otherwise
     * the result is loaded and delivered right away.
     */
    override fun onSuccess(response: AITaskResponse) {
        if (expandController.waitForResult && !resultDeferred) {
            pendingResult = PendingResult(response)
        } else {
            handleTaskSuccess(response)
        }
    }

    override fun onProgress(response: AITaskResponse) {
        viewModelScope.launch {
        }
    }

    override fun onQuery(response: AITaskResponse) {
    }

    /**
     * Logs the failure, forwards the response code and prompt info to the listener under the
     * processor's sourcePath, then emits the task state to responseFlow from a coroutine.
     */
    override fun onFailure(response: AITaskResponse, errorInfo: PromptInfo?) {
        val taskType = response.mType
        val errorCode = response.mResponseCode
        val status = response.mState
        Logger2.info(
            "onTaskFailed",
            "taskType = $taskType;errorCode = $errorCode;taskStatus = $status"
        )
        listener?.let {
            (it as ItemPromptListener).onItemPromptReady(
                expandController.processor.sourcePath.orEmpty(),
                errorCode,
                errorInfo
            )
        }
        viewModelScope.launch {
            responseFlow.emit(status)
        }
    }

}
