/*
 * Base contract for touch handlers: report readiness, take drags, and track preview geometry.
 */
package doodle

import android.graphics.RectF
import app.geom.IntSize

abstract class TouchHandler {
    abstract fun canHandle(): Boolean

    abstract fun onDrag(x: Float, y: Float)

    abstract fun onPreviewChanged(previewRect: RectF, containerSize: IntSize)
}
