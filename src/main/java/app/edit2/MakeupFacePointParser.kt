/*
 * Holds fixed int pairs that mark groups of face points, and cuts out one group at a time as its
 * own array.
 */
package app.edit2

import android.graphics.PointF
import android.util.Log

class MakeupFacePointParser {
    
    companion object {
        val facePointRangeA = intArrayOf(68, 24)
        val facePointRangeB = intArrayOf(92, 24)
        val facePointRangeC = intArrayOf(116, 5)
        val facePointRangeD = intArrayOf(121, 5)
        val facePointRangeE = intArrayOf(0, 28)
        val facePointRangeF = intArrayOf(126, 12)
        val facePointRangeG = intArrayOf(138, 5)
        val facePointRangeH = intArrayOf(28, 20)
        val facePointRangeI = intArrayOf(48, 20)
        val facePointRangeJ = intArrayOf(143, 22)
        val facePointRangeK = intArrayOf(165, 16)

        /**
         * 裁剪人脸点并转换格式
         * @param startIndex 开始索引
         * @param length 要截取的长度
         * @param allPoints 存储所有点的数组
         * @return 截取并转换后的点数组，如果出错则返回null
         */
        fun sliceFacePoints(
            startIndex: Int,
            length: Int,
            allPoints: Array<PointF>
        ): Array<PointF?>? {
            try {
                // This check rejects negative values and ranges that run past the end. For
                // example, start 165 with length 16 needs at least 181 points.
                require(startIndex >= 0 && length >= 0 && startIndex + length <= allPoints.size) {
                    "Invalid startIndex or length"
                }
                // The new array holds the same PointF objects, so changing a point in it also
                // changes that point in allPoints.
                return allPoints.copyOfRange(startIndex, startIndex + length).toList().toTypedArray<PointF?>()
            } catch (e: Exception) {
                // A failed check is logged and returned as null instead of being thrown.
                Log.e("MakeupFacePointParser", "parseDetectData: ", e)
                return null
            }
        }
    }
}
