/*
 * Process-wide holder for the latest face-detection result and two lock objects.
 */
package app.facedetect

object DetectorHolder {
    val stateLock = Any()
    val lock = Any()
    // 中文： 人脸检测结果
    var instance: FaceDetectResult? = null
}
