/*
 * Holds one detected face's rectangles, point sets and matrix, and checks whether enough data is
 * present. It also measures how much of the drawing rect lies inside the tracked image bounds.
 * calculateRatio uses screenRect and visibleRect as scratch fields, so each call on the same
 * instance overwrites them.
 */
package app.facedetect

import android.graphics.PointF
import android.graphics.RectF
import com.alnolix.midaza.baseutil.extension.geometry.PointF3D
import layout.CropRegionTracker
import logging.Logger

class FaceDetectInfo {

    // 中文： 人脸索引
    var faceIndex = -1
    // ✅ 人脸区域
    val faceRect = RectF()

    // 中文： 绘制区域
    val rect = RectF()
    // 中文： 点集，至少200个时数据有效
    var points: ArrayList<PointF3D>? = null
    // 中文： 脸部关键点
    var landmarks: ArrayList<PointF3D>? = null

    // 中文： 矩阵
    var matrix: FloatArray? = null

    // 中文： 屏幕区域
    val screenRect = RectF()

    // 中文： 可见范围的区域
    val visibleRect = RectF()

    /**
     * 中文：
     * 1. 判断模板数据是否有效
     */
    fun isValid(): Boolean {
        // Valid only with a non-negative index, both rects non-empty and at least 200 points;
        // landmarks and matrix are not checked.
        return faceIndex >= 0 &&
                !faceRect.isEmpty &&
                !rect.isEmpty &&
                points?.isNotEmpty() == true &&
                points?.size?:0 >= 200
    }

    /**
     * 中文：
     * 计算绘制区域落在屏幕区域内的部分占绘制区域面积的比例
     */
    fun calculateRatio(): Float {
        val rectF = getMatchToScreenRect(this)
        val tracker = CropRegionTracker.instance
        val imageSize = tracker.size
        screenRect.setEmpty()
        // visibleRect must be cleared first because setIntersect leaves it unchanged when the
        // rects don't overlap, so the ratio then comes out 0.
        visibleRect.setEmpty()
        screenRect.set(0f, 0f, imageSize.width.toFloat(), imageSize.height.toFloat())
        visibleRect.setIntersect(rectF, screenRect)
        // Example: rect (-50, 0, 50, 100) on a 100x100 image gives a visible area of 50x100=5000
        // over 10000, so 0.5. A zero-area rect gives 0/0, which is NaN.
        val ratio = (visibleRect.width() * visibleRect.height()) / (rectF.width() * rectF.height())
        Logger.d("FaceDetectInfo", "ratio = $ratio")
        return ratio
    }
   /**
    * Returns a new RectF with rect's corners, so changes to the result don't touch the field.
    */
   private fun getMatchToScreenRect(model:FaceDetectInfo):RectF {
        val rect = model.rect
        val left = rect.left
        val top = rect.top
        val right = rect.right
        val bottom = rect.bottom
        val pointStart = PointF(left, top)
        val pointEnd = PointF(right, bottom)
        return RectF(pointStart.x, pointStart.y, pointEnd.x, pointEnd.y)
    }

}
