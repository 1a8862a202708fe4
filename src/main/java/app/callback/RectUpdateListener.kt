package app.callback

import android.graphics.RectF
import app.geom.IntSize
import app.model2.Scene

/**
 * Single-callback listener for crop region updates.
 */
interface RectUpdateListener {
    /**
     * 裁剪区域、layer的尺寸和layer
     */
    fun onRegionUpdated(region: RectF, layerSize: IntSize, layer: Scene)
}
