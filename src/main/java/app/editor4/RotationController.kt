/*
 * Holds crop and rotation state for the crop page: a local CropProperty, the container size, and
 * the slider and action types. syncRotationFromTouch pulls the normalized crop rect from the
 * active GL touch handler. resetRotation restores defaults in both the local property and the
 * shared CropState. applyRotationMode hands a slider value to undoCallback as an update action
 * chosen by mode.
 */
package app.editor4

import app.edit.CropProperty
import crop.CropState
import sollelia.MaskCropWidget
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.PreviewTouchHandler

/**
 * 旋转控制器
 */
class RotationController : BaseEditController() {
    /** Width and height trade places after an odd number of quarter turns. */
    var sideSwapped = false
    var containerWidth = 1
    var containerHeight = 1
    @JvmField val threshold = 0.005f
    /** The slider type in use (16003 rotate, 16004 vertical, 16005 horizontal), -1 for none. */
    var currentType: Int = -1
    /** The one-off action in progress: 16006 quarter turn, 16007 flip. */
    @JvmField var actionType: Int = -1
    /**
     * 裁剪属性
     */
    val cropProperty: CropProperty = CropProperty()
    /** The layer's rotation after the last quarter turn; 360 marks a full turn (not 0). */
    @JvmField var rotateDegree: Int = 0
    
    /**
     * Reads the container size once at construction; resetRotation later sets both values to 0
     * rather than reading them again.
     */
    init {
        cropProperty.orientation = 1
        val container = getContainerItem4()
        containerWidth = container.width
        containerHeight = container.height
    }

    /**
     * 从触摸回调获取归一化裁剪数据并同步到本地 CropProperty
     */
    fun syncRotationFromTouch() {
        // Updates only when the active handler is a PreviewTouchHandler whose operation is a
        // MaskCropWidget; otherwise cropProperty keeps its old values.
        val touchCallback = GLTouchManager.getInstance().touchCallback
        if (touchCallback is PreviewTouchHandler) {
            val stickerController = touchCallback.getOperation()
            if (stickerController is MaskCropWidget) {
                val normalized = stickerController.getNormalizedCrop()
                // Values are normalized, so a full-image crop runs from 0,0 to 1,1, the same rect
                // that resetRotation restores.
                cropProperty.minX = normalized.left
                cropProperty.minY = normalized.top
                cropProperty.maxX = normalized.right
                cropProperty.maxY = normalized.bottom
                cropProperty.cropRatio = normalized.aspectRatio
            }
        }
    }

    /**
     * 重置旋转状态
     */
    fun resetRotation() {
        currentType = -1
        actionType = -1
        cropProperty.minX = 0f
        cropProperty.minY = 0f
        cropProperty.maxX = 1f
        cropProperty.maxY = 1f
        // Together with the 0..1 bounds, this forms the reset state; syncRotationFromTouch
        // overwrites it with the widget's aspect ratio.
        cropProperty.cropRatio = -1f
        cropProperty.orientation = 1
        cropProperty.rotation = 0f
        cropProperty.translateX = 0f
        cropProperty.translateY = 0f
        containerWidth = 0
        containerHeight = 0
        // The shared CropState singleton is reset too, so the local and global crop state match
        // after a reset.
        val snapshot = CropState.getInstance()
        snapshot.values = CropState.createDefaultValues()
        snapshot.rotation = CropState.Rotation.Rotate0
        snapshot.rotateChanged = false
        snapshot.flipChanged = false
        snapshot.currentType = -1
    }

    /**
     * 根据旋转模式设置目标旋转值
     */
    fun applyRotationMode(angle: Float, mode: Int) {
        // Both values are read before dispatch. storedAngle is the layer rotation truncated to
        // Int, or null without a layer; for example, 89.7 becomes 89.
        val isFlippedV = getCurrentItem()?.flippedV == true
        val storedAngle = getCurrentItem()?.rotation?.toInt()
        if (CropState.getInstance().rotation != CropState.Rotation.Rotate0) {
            CropState.Rotation.Rotate360
        }
        val callback = undoCallback
        // 16003 passes only the angle; 16004 and 16005 also pass the stored angle and the
        // vertical-flip flag. Any other mode hands nothing on.
        when (mode) {
            16003 -> {
                callback.invoke(TransformXUpdate(this, angle))
            }
            16004 -> {
                callback.invoke(RotationUpdate(storedAngle, this, isFlippedV, angle))
            }
            16005 -> {
                callback.invoke(RotationYUpdate(storedAngle, this, isFlippedV, angle))
            }
        }
    }
}
