/*
 * Mutable 3D segment holding two PointF3D endpoints; clone builds new PointF3D objects for both
 * ends, so the copy shares no point object with the original.
 */
package app.geom;

import androidx.annotation.NonNull;

import com.alnolix.midaza.baseutil.extension.geometry.PointF3D;

public final class Segment3D implements Cloneable {
    public PointF3D start;
    public PointF3D end;

    public Segment3D(float x0, float y0, float z0, float x1, float y1, float z1) {
        start = new PointF3D();
        end = new PointF3D();
        start.set(x0, y0, z0);
        end.set(x1, y1, z1);
    }

    /**
     * 返回当前线段的深拷贝。
     */
    @NonNull
    @Override
    public Segment3D clone() {
        PointF3D startOne = new PointF3D();
        startOne.set(start.x, start.y, start.z);
        PointF3D endOne = new PointF3D();
        endOne.set(end.x, end.y, end.z);

        // The no-arg constructor leaves start and end null, so both are assigned right after.
        Segment3D segment = new Segment3D();
        segment.start = new PointF3D();
        segment.end = new PointF3D();
        segment.start.copyFrom(startOne);
        segment.end.copyFrom(endOne);
        return segment;
    }

    /**
     * Leaves start and end null until a caller sets them.
     */
    public Segment3D() {
    }
}
