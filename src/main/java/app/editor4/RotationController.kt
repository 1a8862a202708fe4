package app.editor4

import app.edit.CropProperty
import app.edit2.RotationState
import app.touch.CropTouchController
import com.alnolix.midaza.widget.gl_touch.GLTouchManager
import com.alnolix.midaza.widget.gl_touch.PreviewTouchHandler

/**
 * 旋转控制器
 */
class RotationController : BaseEditController() {
    var hasChanged = false
    /**
     * These start at 1, and init then replaces them with the container size.
     */
    var containerWidth = 1
    var containerHeight = 1
    val tolerance = 0.005f
    var currentIndex: Int = -1
    var previousIndex: Int = -1
    /**
     * 裁剪属性
     */
    val cropProperty: CropProperty = CropProperty()
    var state: Int = 0
    
    init {
        cropProperty.cropMode = 1
        val container = getContainerItem4()
        containerWidth = container.width
        containerHeight = container.height
    }

    /**
     * 从触摸回调获取归一化裁剪数据并同步到本地 CropProperty
     */
    fun syncRotationFromTouch() {
        // The sync only happens when the touch callback is a PreviewTouchHandler whose controller
        // is a CropTouchController. In any other case cropProperty keeps its current values.
        val touchCallback = GLTouchManager.getInstance().touchCallback
        if (touchCallback is PreviewTouchHandler) {
            val stickerController = touchCallback.getController()
            if (stickerController is CropTouchController) {
                val normalized = stickerController.getNormalizedCrop()
                cropProperty.minX = normalized.minX
                cropProperty.minY = normalized.minY
                cropProperty.maxX = normalized.maxX
                cropProperty.maxY = normalized.maxY
                cropProperty.cropRatio = normalized.cropRatio
            }
        }
    }

    /**
     * 重置旋转状态
     */
    fun resetRotation() {
        currentIndex = -1
        previousIndex = -1
        // The crop goes back to the full normalized frame (0..1 on both axes) with ratio -1 and no
        // rotation or translation. The shared RotationState singleton is reset too.
        cropProperty.minX = 0f
        cropProperty.minY = 0f
        cropProperty.maxX = 1f
        cropProperty.maxY = 1f
        cropProperty.cropRatio = -1f
        cropProperty.cropMode = 1
        cropProperty.rotation = 0f
        cropProperty.translateX = 0f
        cropProperty.translateY = 0f
        containerWidth = 0
        containerHeight = 0
        val snapshot = RotationState.getInstance()
        snapshot.transform = RotationState.defaultTransform()
        snapshot.rotateMode = RotationState.RotateMode.Rotate0
        snapshot.horizontalFlip = false
        snapshot.verticalFlip = false
        snapshot.selectedIndex = -1
    }

    /**
     * 根据旋转模式设置目标旋转值
     */
    fun applyRotationMode(angle: Float, mode: Int) {
        // With no current item, isFlippedV is false and storedAngle is null.
        val isFlippedV = getCurrentItem()?.flippedV == true
        val storedAngle = getCurrentItem()?.rotation?.toInt()
        if (RotationState.getInstance().rotateMode != RotationState.RotateMode.Rotate0) {
            RotationState.RotateMode.Rotate360
        }
        val callback = undoCallback
        // Only modes 16003, 16004 and 16005 queue an action, and any other mode does nothing.
        // 16003 passes only the angle, while the other two also pass the stored angle and the
        // flip.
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
