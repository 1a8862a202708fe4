package app.landmark

import android.graphics.RectF
import com.alnolix.midaza.baseutil.extension.geometry.PointF3D

/** One detected face as the face page keeps it: its id, box and landmark points. */
class FaceLandmark {
    var faceId = -1
    val bounds = RectF()
    val points = ArrayList<PointF3D>()

    fun setPoints(points: Array<PointF3D>) {
        this.points.clear()
        this.points.addAll(points)
    }
}
