package `in`

import android.graphics.PointF
import com.taltenia.libshottools.entity.Segment
import com.alnolix.midaza.baseutil.extension.geometry.PointF3D
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin

object LineIntersection {
    /**
     * Name for a copied shared image: the display name when there is one, else the fallback, with
     * path separators made '_' and ".ext" added when the name lacks it.
     */
    @JvmStatic
    fun buildFileName(displayName: String?, ext: String?, fallback: String): String {
        val base = (displayName?.takeIf { it.isNotBlank() } ?: fallback).replace('/', '_').replace('\\', '_')
        return if (ext.isNullOrEmpty() || base.endsWith(".$ext", true)) base else "$base.$ext"
    }

    /** Foot of the perpendicular from p to the line through lineStart and lineEnd (p itself when the line is a point). */
    @JvmStatic
    fun projectOnto(p: PointF, lineStart: PointF, lineEnd: PointF): PointF {
        val dx = lineEnd.x - lineStart.x
        val dy = lineEnd.y - lineStart.y
        val len2 = dx * dx + dy * dy
        if (len2 == 0f) return PointF(p.x, p.y)
        val t = ((p.x - lineStart.x) * dx + (p.y - lineStart.y) * dy) / len2
        return PointF(lineStart.x + dx * t, lineStart.y + dy * t)
    }

    /** projectOnto with the line first (the Java callers' order). */
    @JvmStatic
    fun project(lineStart: PointF, lineEnd: PointF, p: PointF): PointF = projectOnto(p, lineStart, lineEnd)

    @JvmStatic
    fun projectOntoLine(lineStart: PointF, lineEnd: PointF, p: PointF): PointF = projectOnto(p, lineStart, lineEnd)

    /** p moved along the ray from center: center + (p - center) * factor. */
    @JvmStatic
    fun scaleToward(p: PointF, center: PointF, factor: Float): PointF =
        PointF(center.x + (p.x - center.x) * factor, center.y + (p.y - center.y) * factor)

    /**
     * p pushed away from the reference along the ray reference -> p, to widen an outline around it
     * (the face outline around the nose line); the factor 1.3 is this file's choice, callers give none.
     */
    @JvmStatic
    fun expandPoint(p: PointF, reference: PointF): PointF = scaleToward(p, reference, 1.3f)

    /** Mean of the points. */
    @JvmStatic
    fun center(vararg points: PointF): PointF {
        var x = 0f
        var y = 0f
        for (p in points) {
            x += p.x
            y += p.y
        }
        return PointF(x / points.size, y / points.size)
    }

    @JvmStatic
    fun midpoint(a: PointF, b: PointF): PointF = PointF((a.x + b.x) / 2f, (a.y + b.y) / 2f)

    @JvmStatic
    fun distance(a: PointF, b: PointF): Float = hypot(a.x - b.x, a.y - b.y)

    /** Crossing of the lines through the two segments (the first segment's start when they are parallel). */
    @JvmStatic
    fun intersect(s1: Segment, s2: Segment): PointF = intersect(s1.point1, s2.point1, s1.point2, s2.point2)

    /**
     * Crossing of the ring diagonals a1–a2 and b1–b2, given in ring order (a1, b1, a2, b2), as for
     * the ring points 0, 3, 6, 9 (parallel lines give a1).
     */
    @JvmStatic
    fun intersect(a1: PointF, b1: PointF, a2: PointF, b2: PointF): PointF {
        val d1x = a2.x - a1.x
        val d1y = a2.y - a1.y
        val d2x = b2.x - b1.x
        val d2y = b2.y - b1.y
        val den = d1x * d2y - d1y * d2x
        if (den == 0f) return PointF(a1.x, a1.y)
        val t = ((b1.x - a1.x) * d2y - (b1.y - a1.y) * d2x) / den
        return PointF(a1.x + d1x * t, a1.y + d1y * t)
    }

    /**
     * p turned about center by angleX, angleY and angleZ (radians), in that order about the x, y
     * and z axes; the result is a new point.
     */
    @JvmStatic
    fun rotatePoint(p: PointF3D, center: PointF3D, angleX: Double, angleY: Double, angleZ: Double): PointF3D {
        var x = (p.x - center.x).toDouble()
        var y = (p.y - center.y).toDouble()
        var z = (p.z - center.z).toDouble()
        val y1 = y * cos(angleX) - z * sin(angleX)
        val z1 = y * sin(angleX) + z * cos(angleX)
        y = y1; z = z1
        val x2 = x * cos(angleY) + z * sin(angleY)
        val z2 = -x * sin(angleY) + z * cos(angleY)
        x = x2; z = z2
        val x3 = x * cos(angleZ) - y * sin(angleZ)
        val y3 = x * sin(angleZ) + y * cos(angleZ)
        return PointF3D((x3 + center.x).toFloat(), (y3 + center.y).toFloat(), (z + center.z).toFloat())
    }
}
