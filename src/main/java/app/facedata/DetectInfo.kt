/*
 * Holds one detection's id, face and body rectangles and landmark points, and decides whether it
 * carries usable data.
 */
package app.facedata

import android.graphics.PointF
import android.graphics.RectF
import com.alnolix.midaza.baseutil.extension.geometry.PointF3D

data class DetectInfo(
    var detectID: Int = -1,
    @JvmField val faceRect: RectF = RectF(),
    val faceScopeRect: RectF = RectF(),
    @JvmField val facePoints: ArrayList<PointF3D> = ArrayList(),
    @JvmField val bodyRect: RectF = RectF(),
    @JvmField val bodyPoints: ArrayList<PointF> = ArrayList()
) {
    /**
     * Valid requires a non-negative id plus either a non-empty face rect, face scope rect and face
     * points, or a non-empty body rect and body points. The default id of -1 is never valid.
     */
    fun isValid(): Boolean {
        return (detectID >= 0 && !faceRect.isEmpty() && !faceScopeRect.isEmpty() && facePoints.isNotEmpty())
                || (detectID >= 0 && !bodyRect.isEmpty() && bodyPoints.isNotEmpty())
    }
}
