/*
 * Stores a line segment as two PointF end points that the segment owns. Constructors and setters
 * copy coordinates into its own objects. Getters expose those objects directly, so edits made
 * through a getter change the segment.
 */
package com.taltenia.libshottools.entity;

import android.graphics.PointF;

public class Segment {
    private PointF point1 = new PointF();
    private PointF point2 = new PointF();

    private static final int DEFINED_BLOCKING_SEGMENT_VALUE = -1;

    /**
     * Marker segment from (-1, 0) to (-1, -1).
     */
    public static Segment createNullSegment() {
        return new Segment(DEFINED_BLOCKING_SEGMENT_VALUE,
                0,
                DEFINED_BLOCKING_SEGMENT_VALUE,
                DEFINED_BLOCKING_SEGMENT_VALUE);
    }

    /**
     * Tests only that both point objects exist; coordinates are not compared, so the marker from
     * createNullSegment also passes.
     */
    public boolean checkValid() {
        return point1 != null && point2 != null;
    }

    public Segment(float x1,
                   float y1,
                   float x2,
                   float y2) {
        point1.set(x1, y1);
        point2.set(x2, y2);
    }

    public Segment(PointF p1,
                   PointF p2) {
        this.point1.set(p1);
        this.point2.set(p2);
    }

    public PointF getPoint1() {
        return point1;
    }

    public PointF getPoint2() {
        return point2;
    }

    /**
     * set reads the argument's coordinates, so passing null throws NullPointerException here and
     * in setPoint2.
     */
    public void setPoint1(PointF point) {
        point1.set(point);
    }

    public void setPoint2(PointF point) {
        point2.set(point);
    }
}
