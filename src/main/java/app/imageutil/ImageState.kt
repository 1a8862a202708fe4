package app.imageutil

import android.graphics.RectF
import app.geom.IntSize

/**
 * 图片相关的共享状态
 */
object ImageState {
    // 临时矩形
    val tempRect = RectF()

    // 原始图片尺寸
    var originalSize = IntSize(0, 0)

    // 缓存的图片尺寸
    var cachedSize : IntSize = IntSize(0, 0)

    // Size of the editor's preview area (the body auto-adjust fits its export rect into it)
    var previewSize: IntSize = IntSize(0, 0)
}
