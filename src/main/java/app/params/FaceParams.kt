package app.params

import app.landmark.FaceLandmark

/** Parameters of one face's edit: the landmark of the face it applies to. */
class FaceParams {
    var landmark: FaceLandmark? = null

    /** Takes a copy of other's landmark. */
    fun copyFrom(other: FaceParams) {
        landmark = other.landmark?.let { src ->
            FaceLandmark().also {
                it.faceId = src.faceId
                it.bounds.set(src.bounds)
                it.setPoints(src.points.toTypedArray())
            }
        }
    }
}
