package androidx.core.view

import android.graphics.PointF
import com.alnolix.midaza.baseutil.extension.geometry.PointF3D
import `in`.LineIntersection

/** The program's own face-mesh step under this name (not AndroidX's). */
object FaceLineProjection {
    /**
     * Sets corrected to base projected onto the line through lineStart and lineEnd, and returns
     * target as a PointF for the caller's own projection.
     */
    @JvmStatic
    fun projectBase(base: PointF3D, lineStart: PointF, lineEnd: PointF, corrected: PointF, target: PointF3D): PointF {
        corrected.set(LineIntersection.projectOnto(base.toPointF(), lineStart, lineEnd))
        return target.toPointF()
    }
}
