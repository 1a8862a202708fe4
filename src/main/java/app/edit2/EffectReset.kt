package app.edit2

import android.graphics.RectF
import app.facedetect.DetectorHolder
import app.facedetect.FaceDetectInfo
import app.geom.IntSize
import app.model.ProcessFaceInfo

/**
 * The faces found on the current image and the one being edited. Faces come from the shared
 * detector's last complete result; the selection is a face index, -1 while none is chosen.
 */
class EffectReset private constructor() {

    private var selected = -1

    /** Size of the image being edited, set by the page that loads it. */
    var imageSize: IntSize? = null
    var size: IntSize?
        get() = imageSize
        set(value) { imageSize = value }

    /** Faces passed by the last detection update; null until one arrives. */
    private var updated: List<FaceDetectInfo>? = null

    /** Share of a face's size its rect is widened by (see getScaledRect), set with the faces. */
    var expandRatio = 0f

    val faces: List<FaceDetectInfo>
        get() = updated ?: synchronized(DetectorHolder.lock) {
            val result = DetectorHolder.instance
            if (result != null && result.isComplete()) ArrayList(result.faces) else emptyList()
        }

    /** Takes the faces of a finished detection and the widening ratio for their rects. */
    fun updateFaces(list: List<FaceDetectInfo>, ratio: Float) {
        updated = ArrayList(list)
        expandRatio = ratio
        if (selected >= list.size) selected = -1
    }

    /** The selected face, or null while none is chosen or it is out of range. */
    val faceInfo: FaceDetectInfo?
        get() = faces.getOrNull(selected)

    /** Landmark info of each face edited on the makeup level-2 page, by tab (face index). */
    val faceInfos = HashMap<Int, ProcessFaceInfo>()

    /** The faceInfos entry stored last; the makeup pages restore their cached face info from it. */
    var last: ProcessFaceInfo? = null

    var faceId: Int
        get() = selected
        set(value) { selected = value }

    val effectId: Int get() = selected
    val type: Int get() = selected

    fun selectedIndex(): Int = selected
    fun selectedId(): Int = selected
    fun currentIndex(): Int = selected
    fun getSelectedFaceId(): Int = selected
    fun getSelectedFaceIndex(): Int = selected
    fun getCurrentFaceIndex(): Int = selected

    /** The id edits are recorded under: the selected face. */
    fun nextId(): Int = selected

    /** rect widened by ratio of its size on every side, kept inside the image when its size is known. */
    fun getScaledRect(rect: RectF, ratio: Float): RectF {
        val dx = rect.width() * ratio
        val dy = rect.height() * ratio
        val out = RectF(rect.left - dx, rect.top - dy, rect.right + dx, rect.bottom + dy)
        imageSize?.let {
            out.intersect(0f, 0f, it.width.toFloat(), it.height.toFloat())
        }
        return out
    }

    /** Clears the selection, e.g. when a new image is loaded. */
    fun reset() {
        selected = -1
        updated = null
    }

    companion object {
        @Volatile
        private var shared: EffectReset? = null

        @JvmStatic
        fun getInstance(): EffectReset =
            shared ?: synchronized(this) { shared ?: EffectReset().also { shared = it } }

        @JvmStatic
        fun instance(): EffectReset = getInstance()

        @JvmStatic
        fun create(): EffectReset = getInstance()
    }
}
