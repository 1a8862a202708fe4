/*
 * Every member except getActionButton forwards to the same-named top-level function in package
 * geometry, and @JvmStatic lets Java call it as a static method. angle and angleBetween are
 * aliases of angleOf. Both getActionButton overloads go to material-dialogs' getActionButton
 * extension, which is imported under another name so it does not clash with this object's own
 * method.
 */
package geometry

import android.graphics.Path
import android.graphics.PointF
import app.geom.LineSegment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton as dialogActionButton
import com.afollestad.materialdialogs.internal.button.DialogActionButton

/**
 * The geometry helpers of GeometryUtils.kt as one object, as callers reach them
 * (GeometryUtils.distance(...) from Kotlin and Java).
 */
object GeometryUtils {

    /** Angle in degrees (0 to 360) of p1 seen from p2; see angleOf in GeometryUtils.kt. */
    @JvmStatic
    fun angleOf(p1: PointF, p2: PointF): Float = geometry.angleOf(p1, p2)

    @JvmStatic
    fun angle(p1: PointF, p2: PointF): Float = geometry.angleOf(p1, p2)

    @JvmStatic
    fun angleBetween(p1: PointF, p2: PointF): Float = geometry.angleOf(p1, p2)

    @JvmStatic
    fun isLeftOf(p1: PointF, p2: PointF, q: PointF): Boolean = geometry.isLeftOf(p1, p2, q)

    /**
     * The out projection lets l1 be an ArrayList of any LineSegment subtype, and l2 is only read
     * as a List.
     */
    @JvmStatic
    fun getIntersectionPoints(l1: ArrayList<out LineSegment?>, l2: List<LineSegment?>): ArrayList<PointF> =
        geometry.getIntersectionPoints(l1, l2)

    @JvmStatic
    fun isApproxEqual(a: Float, b: Float, epsilon: Float): Boolean = geometry.isApproxEqual(a, b, epsilon)

    @JvmStatic
    fun isGreaterOrEqual(a: Float, b: Float): Boolean = geometry.isGreaterOrEqual(a, b)

    @JvmStatic
    fun distance(x1: Float, y1: Float, x2: Float, y2: Float): Float = geometry.distance(x1, y1, x2, y2)

    @JvmStatic
    fun getPathIntersections(path: Path, line: LineSegment): ArrayList<PointF> =
        geometry.getPathIntersections(path, line)

    @JvmStatic
    fun pathToSegments(path: Path): ArrayList<LineSegment> = geometry.pathToSegments(path)

    /** Button 1 is positive, 2 negative, 3 neutral. */
    @JvmStatic
    fun getActionButton(dialog: MaterialDialog, which: Int): DialogActionButton =
        dialog.dialogActionButton(WhichButton.values()[which - 1])

    /**
     * Takes the enum directly. The Int overload instead indexes WhichButton.values() at which − 1
     * (2 → index 1) and throws ArrayIndexOutOfBoundsException for 0 or anything above the number
     * of constants.
     */
    @JvmStatic
    fun getActionButton(dialog: MaterialDialog, which: WhichButton): DialogActionButton =
        dialog.dialogActionButton(which)
}
