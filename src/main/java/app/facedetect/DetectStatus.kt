package app.facedetect

/**
 * The defaults describe PREPARE with no items and code -1.
 */
class DetectStatus<T>(
    // 中文： 状态
    val detectState: FaceDetectState = FaceDetectState.PREPARE,
    // 中文： 检测结果
    val items: List<T>? = null,
    // 中文： 结果码
    val code: Int = -1
)
