package app.imageutil

import com.taltenia.libshottools.entity.Segment

/**
 * 将 Segment 数组展平为 FloatArray
 *
 * @param segments Segment 数组，为 null 时返回 null
 * @return FloatArray 格式的坐标数组 [x1, y1, x2, y2, ...]，为 null 的元素对应位置保持 0
 */
fun flattenSegments(segments: Array<Segment?>?): FloatArray? {
    // A null array gives null, while an empty array gives an empty FloatArray.
    if (segments == null) return null

    // 每个 Segment 有 4 个值：x1, y1, x2, y2
    val flattenedArray = FloatArray(segments.size * 4)

    // A null segment leaves its four slots at 0, so the output always has size * 4 floats; e.g.
    // index 2 fills slots 8 to 11.
    segments.forEachIndexed { index, segment ->
        if (segment != null) {
            val baseIndex = index * 4
            flattenedArray[baseIndex] = segment.point1.x.toFloat()
            flattenedArray[baseIndex + 1] = segment.point1.y.toFloat()
            flattenedArray[baseIndex + 2] = segment.point2.x.toFloat()
            flattenedArray[baseIndex + 3] = segment.point2.y.toFloat()
        }
    }

    return flattenedArray
}

/**
 * 与 flattenSegments 相同，但数组本身不可为 null
 *
 * @param segments Segment 数组
 * @return FloatArray 格式的坐标数组，为 null 的元素对应位置保持 0
 */
fun flattenSegmentsCopy(segments: Array<Segment?>): FloatArray {
    // 每个 Segment 有 4 个值：x1, y1, x2, y2
    val flattenedArray = FloatArray(segments.size * 4)

    // Same layout as flattenSegments; a null entry at index 1 leaves slots 4 to 7 as 0.
    segments.forEachIndexed { index, segment ->
        if (segment != null) {
            val baseIndex = index * 4
            flattenedArray[baseIndex] = segment.point1.x.toFloat()
            flattenedArray[baseIndex + 1] = segment.point1.y.toFloat()
            flattenedArray[baseIndex + 2] = segment.point2.x.toFloat()
            flattenedArray[baseIndex + 3] = segment.point2.y.toFloat()
        }
    }

    return flattenedArray
}

object SegmentUtils {
    var lastSegmentCount = 0
    var defaultSegmentCount = 2

    /** The two flatten functions above, as the Java renderers call them. */
    @JvmStatic
    fun flattenSegments(segments: Array<Segment?>?): FloatArray? = app.imageutil.flattenSegments(segments)

    @JvmStatic
    fun flattenSegmentsCopy(segments: Array<Segment?>): FloatArray = app.imageutil.flattenSegmentsCopy(segments)
}
