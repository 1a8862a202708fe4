package io

import android.graphics.PointF
import com.alnolix.midaza.baseutil.extension.geometry.PointF3D
import kotlin.math.cos
import kotlin.math.sin

/** Point arithmetic for the face and body meshes; every function returns a new point. */
object PointMath {
    @JvmStatic
    fun add(a: PointF, b: PointF): PointF = PointF(a.x + b.x, a.y + b.y)

    @JvmStatic
    fun subtract(a: PointF, b: PointF): PointF = PointF(a.x - b.x, a.y - b.y)

    @JvmStatic
    fun scale(p: PointF, factor: Float): PointF = PointF(p.x * factor, p.y * factor)

    /** p turned about center by angle radians (counter-clockwise in y-up terms). */
    @JvmStatic
    fun rotate(p: PointF, center: PointF, angle: Float): PointF {
        val dx = p.x - center.x
        val dy = p.y - center.y
        val c = cos(angle)
        val s = sin(angle)
        return PointF(center.x + dx * c - dy * s, center.y + dx * s + dy * c)
    }

    /** Distance of p from the origin. */
    @JvmStatic
    fun length(p: PointF): Float = p.length()

    /** The 3D sum a + b (a point moved by an offset, or the sum of two points). */
    @JvmStatic
    fun blend(a: PointF3D, b: PointF3D): PointF3D = PointF3D(a.x + b.x, a.y + b.y, a.z + b.z)

    /** Half of p: with blend, the midpoint of two points. */
    @JvmStatic
    fun flatten(p: PointF3D): PointF3D = PointF3D(p.x * 0.5f, p.y * 0.5f, p.z * 0.5f)
}
