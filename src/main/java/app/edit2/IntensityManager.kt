package app.edit2

import android.graphics.PointF
import android.graphics.RectF
import app.facedetect.FaceDetectInfo
import app.geom.IntSize
import app.model.ProcessFaceInfo

/** The detected faces the skin tools work on, and the selected one (a face index, -1 for none). */
class IntensityManager private constructor() {

    val faceList = ArrayList<FaceDetectInfo>()

    private var selectedIndex = -1

    /** Share of a face's size its crop rect is widened by on every side. */
    var expandRatio = 0f

    /** Size of the image the faces are on (set before a pass); widened rects are kept inside it. */
    var size: IntSize? = null

    /** Takes the faces of a finished detection; a selection no longer among them is cleared. */
    fun update(faces: List<FaceDetectInfo>, ratio: Float) {
        faceList.clear()
        faceList.addAll(faces)
        expandRatio = ratio
        if (faceList.none { it.faceIndex == selectedIndex }) selectedIndex = -1
    }

    fun getSelectedIndex(): Int = selectedIndex

    fun selectFace(index: Int) {
        selectedIndex = index
    }

    /** Info of the selected face: its index, widened face rect and mesh points; null for none. */
    val currentFace: ProcessFaceInfo?
        get() {
            val face = faceList.firstOrNull { it.faceIndex == selectedIndex } ?: return null
            val rect = face.faceRect
            val dx = rect.width() * expandRatio
            val dy = rect.height() * expandRatio
            return ProcessFaceInfo().apply {
                faceId = face.faceIndex
                croppingRect = RectF(rect.left - dx, rect.top - dy, rect.right + dx, rect.bottom + dy)
                size?.let { croppingRect.intersect(0f, 0f, it.width.toFloat(), it.height.toFloat()) }
                contourPoints = face.points.orEmpty().map { PointF(it.x, it.y) }.toTypedArray()
            }
        }

    companion object {
        @Volatile
        private var instance: IntensityManager? = null

        @JvmStatic
        fun getInstance(): IntensityManager =
            instance ?: synchronized(this) { instance ?: IntensityManager().also { instance = it } }
    }
}
