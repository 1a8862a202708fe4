/*
 * Holds the crop page's scope rectangle, with a full-scope flag, and its crop rectangle as
 * LiveData, and offers a helper that maps a point through a Matrix.
 */
package app.viewmodel3

import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class CropScopeViewModel : ViewModel() {
    val scopeLiveData = MutableLiveData<CropScopeWrapper>()
    val rectLiveData = MutableLiveData<CropRectWrapper>()
    /**
     * Posts empty rectangles and fullScope false through postValue, so it can run off the main
     * thread and observers get the values later.
     */
    fun initRects() {
        val scopeWrapper = CropScopeWrapper(RectF(), false)
        scopeLiveData.postValue(scopeWrapper)
        rectLiveData.postValue(CropRectWrapper(RectF()))
    }

    class CropScopeWrapper(val scopeRect: RectF, val fullScope: Boolean)
    class CropRectWrapper(val rect: RectF)
    companion object {
        fun mapPoint(x: Float, y: Float, matrix: Matrix): PointF {
            val pts = FloatArray(2)
            // mapPoints writes the transformed pair into pts, so a matrix scaled by 2 maps (3, 4)
            // to (6, 8).
            matrix.mapPoints(pts, floatArrayOf(x, y))
            return PointF(pts[0], pts[1])
        }
    }
}
