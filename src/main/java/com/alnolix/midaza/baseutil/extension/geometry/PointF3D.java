package com.alnolix.midaza.baseutil.extension.geometry;

import android.graphics.PointF;

/**
 * A point with a depth: x and y as in PointF, z the third coordinate (0 for points taken from
 * a 2D PointF).
 */
public class PointF3D {

    public float x;
    public float y;
    public float z;
    /** x and y as a PointF, kept in step by the constructors, set and copyFrom. */
    public final PointF point2D = new PointF();
    public final PointF point = point2D;

    public PointF3D() {
    }

    public PointF3D(float x, float y, float z) {
        set(x, y, z);
    }

    public final void set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        point2D.set(x, y);
    }

    public final void copyFrom(PointF3D other) {
        set(other.x, other.y, other.z);
    }

    public PointF3D(PointF point) {
        this(point.x, point.y, 0f);
    }

    public PointF3D(PointF3D point) {
        this(point.x, point.y, point.z);
    }

    public final PointF toPointF() {
        return new PointF(x, y);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PointF3D)) return false;
        PointF3D p = (PointF3D) o;
        return Float.compare(p.x, x) == 0 && Float.compare(p.y, y) == 0 && Float.compare(p.z, z) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * (31 * Float.floatToIntBits(x) + Float.floatToIntBits(y)) + Float.floatToIntBits(z);
    }

    @Override
    public String toString() {
        return "PointF3D(" + x + ", " + y + ", " + z + ")";
    }
}
