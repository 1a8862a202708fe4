/*
 * Plane-geometry helpers on PointF: a point angle, orientation and distance, float tolerance
 * checks and segment intersection, plus a MaterialDialog action-button lookup.
 * getPathIntersections turns a Path into straight pieces through pathToSegments, which samples
 * each contour. It then passes them to getIntersectionPoints, which tests every segment pair with
 * a bounding-box check, an orientation sign test and a parametric solve.
 */
package geometry

import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PointF
import androidx.datastore.preferences.protobuf.EnumOrdinals
import app.geom.LineSegment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.internal.button.DialogActionButton
import com.alnolix.midaza.server.JsonConfigParser
import interpolation.Interpolation
import logging.Logger
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.max
import kotlin.math.sqrt

/**
 * Gives an angle in degrees for p1 minus p2 in 0..360, from asin of dx over length, shifted per
 * quadrant. For example, p1 (1,1) and p2 (0,0) give a ratio of 0.707 and asin 45, and the last
 * branch returns 225. Identical points give NaN.
 */
fun angleOf(p1: PointF, p2: PointF): Float {
    val f = p1.x - p2.x
    val f2 = p1.y - p2.y
    var sqrt = f / sqrt((f2 * f2 + f * f).toDouble())
    // Float rounding can push the ratio just past ±1, where asin returns NaN, so the ratio is
    // clamped into its domain.
    if (sqrt > 1) {
        sqrt = 1.0
    } else if (sqrt < -1) {
        sqrt = -1.0
    }
    var asin = asin(sqrt) * 180.0 / Math.PI
    val f5 = asin.toFloat()
    return if (f >= 0.0f && f2 <= 0.0f) {
        360.0f - f5
    } else if (f <= 0.0f && f2 <= 0.0f) {
        -f5
    } else if (f <= 0.0f && f2 >= 0.0f) {
        180.0f + f5
    } else if (f >= 0.0f && f2 >= 0.0f) {
        f5 + 180.0f
    } else {
        0.0f
    }
}

fun isLeftOf(p1: PointF, p2: PointF, q: PointF): Boolean {
    val dotX = (p2.x - p1.x) * (q.x - p1.x)
    val d = Interpolation.interpolate(p2.y, p1.y, q.y - p1.y, dotX)
    return d > 0 || d.isNaN()
}

fun getIntersectionPoints(
    l1: ArrayList<out LineSegment?>,
    l2: List<LineSegment?>
): ArrayList<PointF> {
    val intersectionPoints = arrayListOf<PointF>()

    for (segmentA in l1) {
        for (segmentB in l2) {
            if (segmentA == null || segmentB == null)
                continue
            // 提前进行边界判断，减少不必要的计算
            val minX1 = Math.min(segmentA.start.x, segmentA.end.x)
            val minY1 = Math.min(segmentA.start.y, segmentA.end.y)
            val maxX1 = Math.max(segmentA.start.x, segmentA.end.x)
            val maxY1 = Math.max(segmentA.start.y, segmentA.end.y)

            val minX2 = Math.min(segmentB.start.x, segmentB.end.x)
            val minY2 = Math.min(segmentB.start.y, segmentB.end.y)
            val maxX2 = Math.max(segmentB.start.x, segmentB.end.x)
            val maxY2 = Math.max(segmentB.start.y, segmentB.end.y)

            // Segments whose bounding boxes don't overlap can't meet, so the pair is dropped
            // before any products are computed.
            if (maxX1 < minX2 || minX1 > maxX2 || maxY1 < minY2 || minY1 > maxY2)
                continue
            // 拒绝条件：早期判断线段的方向
            val orientation1 = orientation(segmentA.start, segmentA.end, segmentB.start)
            val orientation2 = orientation(segmentA.start, segmentA.end, segmentB.end)

            // A product above 0 means both ends of one segment lie strictly on one side of the
            // other, so they can't cross. A 0 product, meaning an endpoint lies on the line, still
            // passes.
            val orientation3 = orientation(segmentB.start, segmentB.end, segmentA.start)
            val orientation4 = orientation(segmentB.start, segmentB.end, segmentA.end)

            // 如果线段方向不一致，则无法相交
            if (orientation1 * orientation2 > 0 || orientation3 * orientation4 > 0)
                continue

            // 如果线段方向一致，计算交点（此时线段方向已经确定相交）
            val x1 = segmentA.start.x
            val y1 = segmentA.start.y
            val x2 = segmentA.end.x
            val y2 = segmentA.end.y
            val x3 = segmentB.start.x
            val y3 = segmentB.start.y
            val x4 = segmentB.end.x
            val y4 = segmentB.end.y
            val dxA = x1 - x2
            val dyB = y3 - y4
            val dyA = y1 - y2
            val dxB = x3 - x4
            val denominator = dxA * dyB - dyA * dxB
            var intersectionPoint: PointF? = null
            // A zero denominator means the segments are parallel or collinear, and such a pair
            // adds no point even when the segments overlap.
            if (denominator != 0.0f) {
                val dxStart = x1 - x3
                val dyStart = y1 - y3
                val t = (dyB * dxStart - dxB * dyStart) / denominator
                val u = -(dxA * dyStart - dyA * dxStart) / denominator
                // t and u are the crossing's positions along A and B, and both must lie in 0..1.
                // For example, A (0,0)-(2,2) and B (0,2)-(2,0) give a denominator of -8, t 0.5 and
                // u 0.5, so the point is kept. A crossing at a joint between consecutive segments
                // can be added twice.
                if (t >= 0.0f && t <= 1.0f && u >= 0.0f && u <= 1.0f) {
                    intersectionPoint = PointF(
                        Interpolation.interpolate(x2, x1, t, x1),
                        Interpolation.interpolate(y2, y1, t, y1)
                    )
                }
            }

            // 添加交点坐标到list中
            if (intersectionPoint != null) {
                intersectionPoints.add(intersectionPoint)
            }
        }
    }

    return intersectionPoints
}

/**
 * This tolerance is inclusive, while isGreaterOrEqual uses a fixed 0.001 with a strict bound, so a
 * 0.9995 and b 1 gives true.
 */
fun isApproxEqual(a: Float, b: Float, epsilon: Float) = abs(a - b) <= epsilon
fun isGreaterOrEqual(a: Float, b: Float): Boolean {
    return a > b || abs(a - b) < 0.001f
}

/**
 * Sign of the cross product of pq and pr, with an absolute tolerance of 1e-5. For example, p
 * (0,0), q (1,0) and r (0,1) give 1.
 */
fun orientation(p: PointF, q: PointF, r: PointF): Int {
    val epsilon = 1e-5f
    val orientationValue = (r.y - p.y) * (q.x - p.x) - (r.x - p.x) * (q.y - p.y);
    return when {
        orientationValue > epsilon -> 1
        orientationValue < -epsilon -> -1
        else -> 0
    }
    /*
    0 表示三点共线，
    1 表示顺时针，
    -1 表示逆时针
    */
}

fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float {
    return sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2))
}

/**
 * which passes through JsonConfigParser.checkNonZero, then EnumOrdinals.ordinalOf picks the slot
 * in actionButtons. A missing layout and an empty slot both end in the IllegalStateException.
 */
fun MaterialDialog.getActionButton(which: Int): DialogActionButton {
    JsonConfigParser.checkNonZero(which, "which")
    val buttonsLayout = this.view.buttonsLayout
    buttonsLayout?.actionButtons?.let { actionButtons ->
        actionButtons[EnumOrdinals.ordinalOf(which)]?.let { actionButton ->
            return actionButton
        }
    }

    throw IllegalStateException("The dialog does not have an attached buttons layout.")
}

fun getPathIntersections(pathsv: Path,  line: LineSegment): ArrayList<PointF> {

    // The logged time covers only flattening the path, because it is taken before the intersection
    // search runs.
    val time = System.currentTimeMillis()

    val pathsSegments = pathToSegments(pathsv)


    val lineSegments = listOf(line)


    Logger.log("getIntersectionPoints2","time = ${System.currentTimeMillis() - time}")


    return getIntersectionPoints(pathsSegments, lineSegments)

}

fun pathToSegments(paths: Path): ArrayList<LineSegment> {
    val segments = arrayListOf<LineSegment>()
    val pathMeasure = PathMeasure(paths,false)
    do {
        val pathLength = pathMeasure.length

        Logger.log("pathToLineSegments","pathLength = $pathLength")

        // Each contour is cut into pieces of at least 10 units, with no more than about 800 and no
        // fewer than 2. For example, length 400 gives interval 10 and 40 pieces, and length 16000
        // gives interval 20 and 800 pieces.
        var interval = pathLength / 800

        if (interval < 10)
            interval = 10f

        val totalIntervals = max(2, (pathLength / interval).toInt())  // 根据需要选择线段数量


        // previousPoint resets for each contour, so no segment bridges two contours, and the
        // do-while handles the first contour before calling nextContour.
        var previousPoint: PointF? = null
        for (i in 0..totalIntervals) {
            val distance = i * pathLength / totalIntervals
            val point = floatArrayOf(0f, 0f)
            pathMeasure.getPosTan(distance, point, null)
            val currentPoint = PointF(point[0], point[1])

            if (previousPoint != null) {
                segments.add(LineSegment(previousPoint, currentPoint))
            }

            previousPoint = currentPoint
        }
    } while (pathMeasure.nextContour())
    return segments
}
