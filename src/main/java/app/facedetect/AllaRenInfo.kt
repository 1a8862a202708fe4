package app.facedetect

import android.graphics.RectF
import com.android.algo.bodyPoseDt.BodyPoseKeyPoint
import java.util.ArrayList

class AllaRenInfo(
    // 中文： 索引
    var index: Int,
    // 中文： 区域
    val bounds: RectF,
    // 中文： 关键点, 至少73个
    val keyPoints: ArrayList<BodyPoseKeyPoint>?,
) {

    // 中文： 无效数据
    constructor() : this(-1, RectF(), null)


    /**
     * 中文：
     * 1. 判断数据是否有效
     */
    fun isValid(): Boolean {
        // A null keyPoints list fails, and the no-arg constructor always yields an invalid
        // instance because its index is -1 and its RectF is empty.
        return index >= 0
                && !bounds.isEmpty
                && keyPoints?.isNotEmpty() == true
                && (keyPoints?.size ?: 0) >= 73// 中文： 关键点, 至少73个
    }

}
