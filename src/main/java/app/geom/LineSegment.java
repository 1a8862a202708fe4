/*
 * Straight segment between two PointF references, stored as given rather than copied; setPoints
 * refreshes the slope and the vertical and horizontal flags from them, and distanceTo measures a
 * point's perpendicular distance to the infinite line through the endpoints.
 */
package app.geom;

import android.graphics.PointF;

import androidx.annotation.NonNull;

/**
 * A geometric ADT that represents a line segment in 2D space.
 */
public final class LineSegment {

    // 线起点
    public PointF start;

    // 线终点
    public PointF end;

    // 直线的斜率,初始为NaN,垂线时不更新
    public float slope;

    // 是否为垂线
    public boolean vertical;

    // 是否为水平线
    public boolean horizontal;

    public LineSegment(PointF start, PointF end) {
        slope = Float.NaN;
        vertical = horizontal = false;
        setPoints(start, end);
    }

    // 两端点均为原点
    public LineSegment() {
        slope = Float.NaN;
        vertical = horizontal = false;
        setPoints(new PointF(0, 0), new PointF(0, 0));
    }

    // 设置线段起点和终点
    public void setPoints(PointF start, PointF end) {
        this.start = start;
        this.end = end;

        // A vertical segment leaves slope untouched, so it is still NaN only if no earlier
        // setPoints call had a nonzero x difference.
        if (end.x - start.x != 0) {
            slope = (end.y - start.y) / (end.x - start.x);
        }

        // Both flags use exact float equality; a segment whose start equals its end is both
        // vertical and horizontal.
        vertical = (end.x - start.x) == 0;
        horizontal = (end.y - start.y) == 0;
    }

    // 计算点到线段所在直线的距离
    public double distanceTo(PointF p) {
        float param1, param3;
        if (start.x - this.end.x == 0) {
            return Math.abs(p.x - start.x);
        } else if (start.y - this.end.y == 0) {
            return Math.abs(p.y - start.y);
        } else {
            // Example: line (0,0)-(2,2) and point (2,0) give param1 = 1, param3 = 0, distance |2 -
            // 0| / sqrt(2) ≈ 1.414.
            param1 = (start.y - this.end.y) / (start.x - this.end.x);
            param3 = start.y - param1 * start.x;
            return (Math.abs(param1 * p.x + param3 - p.y) / Math.sqrt(param1 * param1 + 1));
        }
    }

    @NonNull
    @Override
    public String toString() {
        return String.format("%s-%s", start, end);
    }
}
