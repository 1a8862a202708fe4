/*
 * Gathers one detection's face rects and face infos and reports whether every face is usable.
 */
package app.facedetect

import android.graphics.RectF

class FaceDetectResult {

    // 脸部数量
    var count = 0;
    // 人脸区域
    lateinit var rects:ArrayList<RectF>
    // 人脸信息
    lateinit var faces:ArrayList<FaceDetectInfo>

    /**
     * Unless count is not positive, rects and faces must be assigned first, or the lateinit read
     * throws; count is never compared with the list sizes.
     */
    fun isComplete(): Boolean {
        if (count <= 0 || rects.isEmpty() || faces.isEmpty()) {
            return false
        }
        for (item in faces) {
            if (!item.isValid()) {
                return false
            }
        }
        return true
    }
}
