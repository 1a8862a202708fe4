package app.editor4

import android.graphics.RectF
import app.edit2.BodyPoseValidator
import app.editor.EventLogger
import app.events.EventBus
import app.facedata.DetectInfo
import app.facedata.FloatPair
import app.facedata.IntensityInfo
import app.geom.FloatSize
import app.geom.IntSize
import app.model2.Scene
import app.imageutil.ImageState
import app.image.FaceBoundsCalculator
import app.graphics.overlay.cachedCompensation
import kotlinx.coroutines.Dispatchers
import logging.Logger2

/**
 * 美体编辑控制器
 */
class BodyAutoAdjustController : BaseEditController() {

    // 美体检测器
    val validator: BodyPoseValidator = BodyPoseValidator.getInstance(Dispatchers.IO)

    // 当前检测模式 (-1: 无)
    @set:JvmName("setDetectModeValue") var detectMode: Int = -1

    var isDetecting: Boolean = false

    var isAdjusting: Boolean = false

    // 触摸点
    val touchPoint = FloatPair(0f, 0f)

    // 区域矩形
    val baseRect = RectF()
    val currentRect = RectF()
    val tempRect = RectF()

    // 区域尺寸
    var sizeA = FloatSize(0f, 0f)
    var sizeB = FloatSize(0f, 0f)
    var sizeC = FloatSize(0f, 0f)

    // 缩放比例
    var scale: Float = 1.0f

    var imageWidth: Int = 0
    var imageHeight: Int = 0

    /**
     * baseRect comes from the cached image size and the current item's ratio, which falls back to
     * 1.0 when there is no current item. currentRect and tempRect start as copies of it.
     */
    init {
        baseRect.set(
            FaceBoundsCalculator.calculateBounds(
                ImageState.cachedSize,
                getCurrentItem()?.getRatio() ?: 1.0f
            )
        )

        // With no current item, the image size stays 0 x 0, so sizeA below is 0 x 0 as well.
        getCurrentItem()?.let {
            imageWidth = it.width
            imageHeight = it.height
        }

        currentRect.set(baseRect)
        tempRect.set(baseRect)

        sizeA = FloatSize(imageWidth.toFloat(), imageHeight.toFloat())
    }

    /**
     * 设置检测模式
     */
    fun setDetectMode(mode: Int) {
        detectMode = mode
        // Mode 6207 is the only mode that passes false to ContainerFlagSetter. The shared
        // compensation is cleared on every mode change.
        undoCallback.invoke(ContainerFlagSetter(mode != 6207))
        cachedCompensation = null
        EventLogger.post(false, EventBus.getInstance())
    }

    /**
     * 应用强度信息
     */
    fun applyIntensityInfo(intensityInfo: IntensityInfo) {
        Logger2.log("BodyAutoAdjustController", "applyIntensityInfo: $intensityInfo")
        undoCallback.invoke(ApplyFilterParamsAction(this, intensityInfo))
    }

    /**
     * 更新检测结果信息
     */
    fun updateDetectInfo(detectInfo: DetectInfo) {
        Logger2.log("BodyAutoAdjustController", "updateDetectInfo: $detectInfo")
        undoCallback.invoke(UpdateFaceInfoTask(detectInfo, this))
    }

    /**
     * 重置所有状态
     */
    fun reset() {
        // Only the mode, the flags, the image size and the scale return to their defaults. The
        // rects, the sizes and the touch point keep their values.
        undoCallback.invoke(DisableFlagM(this))
        EventLogger.post(true, EventBus.getInstance())
        detectMode = -1
        isDetecting = false
        imageWidth = 0
        imageHeight = 0
        scale = 1f
        isAdjusting = false
    }

    // Length scope: top and bottom are the start and end ratios (0.25..0.75 by default).
    val scopeItem = RectF(0f, 0.25f, 1f, 0.75f)

    // Scope range (start, end ratio) the length scope is computed from.
    @JvmField
    val offset = FloatPair(0.25f, 0.75f)
    val pair: FloatPair get() = offset

    // The displayed image rect (baseRect) and the rect the adjusted scope is drawn in.
    val previewRect: RectF get() = baseRect
    val imageRect: RectF get() = baseRect
    val drawRect: RectF get() = currentRect

    // The last committed length scope.
    val scopeRect = RectF()

    var isScopeSet = false
    var selectedTouchId = -1
    val hasAdjusted: Boolean get() = isAdjusting

    var intensityValue = 1f
    var outWidth = 0
    var outHeight = 0
    /** Total image length before and after the length step (TallProperty's prev/dst total length). */
    @JvmField
    val prevTotal = TotalLength(sizeA.height)
    @JvmField
    val dstTotal = TotalLength(sizeA.height)

    class TotalLength(@JvmField var length: Float)

    // The output size of the length step; starts as the image size.
    var losslessSize = sizeA
        set(value) {
            field = value
            dstTotal.length = value.height
        }
    val comparedLosslessSize: FloatSize get() = sizeA

    // Source and target sizes of the length step.
    var sourceSize: FloatSize
        get() = sizeB
        set(value) { sizeB = value }
    var targetSize: FloatSize
        get() = sizeC
        set(value) { sizeC = value }

    val refSize: IntSize get() = IntSize(imageWidth, imageHeight)
    // The image size and the size after the length step.
    val originSize: FloatSize get() = sizeA
    val renderSize: FloatSize get() = targetSize

    fun getContainerItem(): Scene = getContainerItem4()

    /** The scene whose offset and scale the length compensation starts from. */
    fun photoItem(): Scene = getContainerItem4()

    // Horizontal and vertical scale of the length step.
    @JvmField
    var scaleX = 1f
    @JvmField
    var scaleY = 1f

    /** The model the page renders from (SwitchAction(2) rebuilds it). */
    val renderModel = BodyAdjustRenderModel()

    fun currentViewModel(): BodyAdjustRenderModel = renderModel

    /** The current layer's auto-adjust params (null without a layer). */
    val params: app.body.BodyAutoAdjustProperty? get() = getCurrentItem()?.stroke

    /** Queues the task for the render thread. */
    fun runOnRenderThread(task: () -> Any?) {
        undoCallback.invoke { task() }
    }
}
