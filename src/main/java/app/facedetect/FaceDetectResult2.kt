/*
 * Pairs a detection version with the faces it produced and looks faces up by their faceIndex.
 */
package app.facedetect

/**
 * 识脸结果
 */
data class FaceDetectResult2(
    /*
     * 本次识脸版本
     */
    val detectID: Int,
    /*
     * 识脸数据
     */
    val faceDetectInfos: List<FaceDetectInfo>,
) {
    
    /**
     * Invalid for a negative detectID or an empty list.
     */
    fun isValid(): Boolean {
        return detectID >= 0 && faceDetectInfos.isNullOrEmpty().not()
    }
    
    /**
     * 查找指定索引的人脸
     */
    fun findFaceInfo(faceIndex: Int): FaceDetectInfo? {
        // Matches on faceIndex, not list position, and returns null when the result is invalid.
        if (isValid()) {
            return faceDetectInfos.firstOrNull { it.faceIndex == faceIndex }
        }
        return null
    }
    
    override fun toString(): String {
        return "FaceDetectResult(detectID=$detectID, faceDetectInfos=$faceDetectInfos)"
    }
}
