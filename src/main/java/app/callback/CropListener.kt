package app.callback

import android.graphics.RectF
import app.geom.IntSize
import app.model2.Scene

/**
 * Crop callbacks; region, size and layer.
 */
interface CropListener {
    /**
     * 裁剪区域、layer的尺寸和layer
     */
    fun onRegionChanged(region: RectF, layerSize: IntSize, layer: Scene)

    /**
     * 裁剪区域和是否可用
     */
    fun onRegionSelected(region: RectF, enable: Boolean)

    /**
     * 取消图片裁剪
     */
    fun onCropCancel()

    fun onEnabledChange(enabled: Boolean)
}
