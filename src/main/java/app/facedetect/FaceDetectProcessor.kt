/*
 * Runs the face detector on a bitmap and provides two helpers for turning its output into per-face
 * data. detectBitmap rejects invalid bitmaps, resets the detector's parameters, times the call and
 * logs how many faces were found. The companion functions grow a rectangle to cover landmark
 * points and decide whether a face has enough points to keep.
 */
package app.facedetect

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.RectF
import android.util.Log
import app.image.ImageUtils
import logging.Logger2
import com.android.algo.facedt.FaceDetect
import com.android.algo.facedt.FaceResult
import kotlin.math.max
import kotlin.math.min

/**
 * 人脸检测处理器
 */
class FaceDetectProcessor {
    
    /**
     * Public so the wrapper can reuse the same detector; the wrapper's hasFace loads other
     * parameters into it, which is why detectBitmap sets its own again on every call.
     */
    val faceDetect: FaceDetect = FaceDetect()
    
    /**
     * 检测图片中的人脸
     */
    fun detectBitmap(srcBitmap: Bitmap): FaceResult? {
        // An invalid bitmap returns null without detecting, the same result a caller sees when the
        // detector finds nothing usable.
        if (ImageUtils.isValid(srcBitmap).not()) {
            return null
        }
        val startTime = System.currentTimeMillis()
        
        faceDetect.updateDetectParams(
            0.65f,
            0.6f,
            0.8f,
            40,
            320,
            160,
            20
        )
        
        // 检测人脸
        val faceResult: FaceResult? = faceDetect.detectFaceRect(srcBitmap)
        val endTime = System.currentTimeMillis()
        Logger2.log(Log.INFO, "FaceDetectProcessor", "detectBitmap time: ${(endTime - startTime)}")
        if (faceResult != null) {
            Logger2.log(Log.INFO, "FaceDetectProcessor", "detectBitmap faceResult number: ${faceResult.faceNum}")
        }
        return faceResult
    }
    
    companion object {
        
        /**
         * 扩展矩形边界以包含所有的点
         */
        fun expandRect(points: List<PointF>, rect: RectF, maxNum: Int) {
            // maxNum must not exceed points.size, and callers clamp it, for example to 181 for
            // face points. The rect only ever grows: rect (10,10,50,50) with point (5,60) becomes
            // (5,10,50,60).
            if (points.isEmpty()) return
            
            // 初始化为当前矩形边界
            var left = rect.left
            var top = rect.top
            var right = rect.right
            var bottom = rect.bottom
            
            for (i in 0 until maxNum) {
                val point = points[i]
                left = min(left, point.x)     // 更新左边界
                right = max(right, point.x)   // 更新右边界
                top = min(top, point.y)       // 更新上边界
                bottom = max(bottom, point.y) // 更新下边界
            }
            
            // 设置新的矩形边界
            rect.set(left, top, right, bottom)
        }
        
        /**
         * 检查点数量是否满足要求
         *
         * @param faceIndex 当前人脸索引
         * @param actualCount 实际点数量
         * @param requiredCount 要求的最小点数量
         * @param pointType 点类型名称
         * @return true表示数量足够，false表示数量不足
         */
        fun checkFaceCount(
            faceIndex: Int,
            actualCount: Int,
            requiredCount: Int,
            pointType: String,
        ): Boolean {
            // Callers chain several checks with &&, so each face logs at most its first failing
            // count.
            if (actualCount >= requiredCount) {
                return true
            } else {
                Logger2.debug(
                    "FaceDetectProcessor",
                    "skip face[$faceIndex]: $pointType count=$actualCount, required=$requiredCount"
                )
                return false
            }
        }
    }
}
