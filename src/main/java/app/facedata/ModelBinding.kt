/*
 * Pairs an optional face detection result with an optional body pose list, both null by default.
 */
package app.facedata

import app.facedetect.BodyPoseList
import app.facedetect.FaceDetectResult2

class ModelBinding (
    val model: FaceDetectResult2? = null,
    val params: BodyPoseList? = null
)
