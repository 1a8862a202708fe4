package app.facedetect

/**
 * 识脸监听
 */
interface FaceDetectListener {
    /**
     * 数据通知
     *
     * @param state 识脸状态
     * @param message 消息
     */
    fun onMessage(state: Int, message: String)
}
