/*
 * Stores a curve as an array of control points, starting from the diagonal (0,0) to (1,1) held in
 * defaultCurve. Points can be replaced from a list, from another curve or from 0–255 values. Each
 * setter builds new PointF objects, so later changes to the source do not affect this curve.
 * equals compares points with a small tolerance, while isDefault tests against the diagonal
 * exactly.
 */
package app.adjust2;

import android.graphics.PointF;

import java.io.Serializable;
import java.util.ArrayList;

public final class ToneCurve implements Cloneable, Serializable {
    public final PointF[] defaultCurve = {new PointF(0.0f, 0.0f), new PointF(1.0f, 1.0f)};
    public PointF[] points = {new PointF(0.0f, 0.0f), new PointF(1.0f, 1.0f)};

    /**
     * A null or empty list is ignored, so this path never leaves a curve with zero points; every
     * element must be a PointF.
     */
    public final void setPointsFromList(ArrayList arrayList) {
        if (arrayList == null || arrayList.isEmpty()) {
            return;
        }
        this.points = new PointF[arrayList.size()];
        for (int i = 0; i < arrayList.size(); i++) {
            PointF pointF = (PointF) arrayList.get(i);
            this.points[i] = new PointF(pointF.x, pointF.y);
        }
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * A null curve or a null points array leaves this curve unchanged.
     */
    public final void copyFrom(ToneCurve toneCurve) {
        if (toneCurve == null || toneCurve.points == null) {
            return;
        }
        this.points = new PointF[toneCurve.points.length];
        int i = 0;
        while (true) {
            PointF[] pointFArr = toneCurve.points;
            if (i >= pointFArr.length) {
                return;
            }
            PointF pointF = pointFArr[i];
            this.points[i] = new PointF(pointF.x, pointF.y);
            i++;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ToneCurve)) {
            return false;
        }
        ToneCurve toneCurve = (ToneCurve) obj;
        if (this.points.length != toneCurve.points.length) {
            return false;
        }
        int i = 0;
        while (true) {
            PointF[] pointFArr = this.points;
            if (i < pointFArr.length) {
                PointF pointF = pointFArr[i];
                PointF pointF2 = toneCurve.points[i];
                // A difference of more than 0.0005 on either axis ends the loop and makes the
                // curves unequal, so 0.5 and 0.5004 still match.
                if (Math.abs(pointF.x - pointF2.x) > 5.0E-4f || Math.abs(pointF.y - pointF2.y) > 5.0E-4f) {
                    break;
                }
                i++;
            } else {
                return true;
            }
        }
        return false;
    }

    public final void setNormalizedPoints(PointF[] pointFArr) {
        if (pointFArr.length == 0) {
            return;
        }
        this.points = new PointF[pointFArr.length];
        for (int i = 0; i < pointFArr.length; i++) {
            this.points[i] = new PointF(pointFArr[i].x / 255.0f, pointFArr[i].y / 255.0f);
        }
    }

    /**
     * When both lengths are two, comparing the first two points covers the whole curve. Unlike
     * equals, this comparison is exact.
     */
    public final boolean isDefault() {
        return this.points.length == this.defaultCurve.length && this.points[0].equals(this.defaultCurve[0]) && this.points[1].equals(this.defaultCurve[1]);
    }

    /**
     * Copies defaultCurve point by point, so later edits to points never change the default.
     */
    public final void resetPoints() {
        this.points = new PointF[this.defaultCurve.length];
        int i = 0;
        while (true) {
            PointF[] pointFArr = this.defaultCurve;
            if (i >= pointFArr.length) {
                return;
            }
            this.points[i] = new PointF(pointFArr[i].x, pointFArr[i].y);
            i++;
        }
    }
}
