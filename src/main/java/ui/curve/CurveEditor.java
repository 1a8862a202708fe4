/*
 * Edits a curve through control points held in two forms: normalized in points, with 0..1 on both
 * axes and y pointing up, and in pixels in displayPoints, inside the rect set by offset and size.
 * buildPath fits a natural cubic spline through the pixel points and keeps it in spline.
 * addPointAt and splineYAt read that spline, so buildPath must first run with two or more points.
 * Hit tests use pointRadius.
 */
package ui.curve;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import geometry.GeometryUtils;

public final class CurveEditor {
    public final List<PointF> defaultPoints;
    /**
     * Normalized PointF list; setPoints writes it and derives displayPoints, while addPointAt
     * writes displayPoints and derives it.
     */
    public ArrayList points;
    public ArrayList<ControlPoint> displayPoints;
    public final SplineHolder spline;
    public int width;
    public int height;
    public int offsetX;
    public int offsetY;
    public int pointRadius;
    public final int maxPoints;

    public CurveEditor(int maxPoints) {
        this.defaultPoints = Arrays.asList(new PointF(0, 0), new PointF(1, 1));
        this.points = new ArrayList();
        this.displayPoints = new ArrayList();
        this.spline = new SplineHolder();
        this.maxPoints = maxPoints;
        this.points.clear();
        this.points.addAll(this.defaultPoints);
        // Width and height are still zero, so this yields an empty list; buildPath refills it once
        // a size is set.
        this.displayPoints = toDisplayPoints();
    }

    /**
     * Inserts a selected point on the current curve for a touch in pixels and returns its index,
     * or -1 when rejected; x may shift so the point keeps 1.5 radii from its neighbours.
     */
    public final int addPointAt(float x, float y) {
        Rect rect = contentRect();
        float left = rect.left;
        float top = rect.top;
        float right = rect.right;
        float bottom = rect.bottom;
        float threshold = (float) (pointRadius * 2);
        // Touches up to two radii outside the rect are kept and clamped; farther ones are
        // rejected.
        if (x > threshold + right || x < left - threshold || y > threshold + bottom || y < top - threshold) {
            return -1;
        }
        // Clamp the touch into the curve area; top then holds the clamped y.
        if (x > right) {
            x = right;
        }
        if (x < left) {
            x = left;
        }
        if (y > bottom) {
            y = bottom;
        }
        if (!(y < top)) {
            top = y;
        }
        // Rejects where the curve passes the top or bottom edge unless the touch is near that
        // edge; see splineYAt.
        if (displayPoints.isEmpty() || splineYAt(x, top) < 0f) {
            return -1;
        }

        // With pointRadius 10: spacing 15 (integer 30 over 2f) and maxDist 20.
        float spacing = pointRadius * 3 / 2f;
        float maxDist = (float) (pointRadius * 2);
        int insertIndex = -1;
        for (int i = 0; i < displayPoints.size(); i++) {
            if (displayPoints.get(i).point.x > x) {
                insertIndex = i;
                break;
            }
            insertIndex = displayPoints.size();
        }
        if (insertIndex < 0) {
            return insertIndex;
        }
        // Appending: with prevX 100, spacing 15 and maxDist 20, a touch at 108 moves to x 115,
        // while one at 125 keeps its x if the curve there is within 20 pixels of the touch.
        if (insertIndex >= displayPoints.size()) {
            float prevX = displayPoints.get(insertIndex - 1).point.x;
            if (Math.abs(rect.right - prevX) < spacing) {
                return -1;
            }
            if (Math.abs(x - prevX) >= spacing && Math.abs(splineYAt(x, top) - top) <= maxDist) {
                y = splineYAt(x, top);
            } else {
                float spaceRight = prevX + spacing - x;
                if (!(spaceRight <= maxDist) || !(prevX + maxDist - x >= 0f) || !(Math.abs(splineYAt(prevX + spacing, top) - top) <= maxDist)) {
                    return -1;
                }
                x = prevX + spacing;
                y = splineYAt(x, top);
            }
        } else if (insertIndex == 0) {
            float nextX = displayPoints.get(0).point.x;
            if (Math.abs(rect.left - nextX) < spacing) {
                return -1;
            }
            if (Math.abs(x - nextX) >= spacing && Math.abs(splineYAt(x, top) - top) <= maxDist) {
                y = splineYAt(x, top);
            } else {
                float val = x - nextX + spacing;
                if (!(val >= 0f) || !(val <= maxDist)) {
                    return -1;
                }
                x = nextX - spacing;
                if (!(Math.abs(splineYAt(x, top) - top) <= maxDist)) {
                    return -1;
                }
                y = splineYAt(x, top);
            }
        } else {
            float prevX = displayPoints.get(insertIndex - 1).point.x;
            float nextX = displayPoints.get(insertIndex).point.x;
            // No slot can clear both neighbours when the touch is near both or their gap is under
            // two spacings.
            if ((Math.abs(x - prevX) < spacing && Math.abs(x - nextX) < spacing) || nextX - prevX < 2f * spacing) {
                return -1;
            }
            if (Math.abs(x - prevX) >= spacing && Math.abs(x - nextX) >= spacing && Math.abs(splineYAt(x, top) - top) <= maxDist) {
                y = splineYAt(x, top);
            } else {
                float rightSpace = prevX + spacing - x;
                if (rightSpace >= 0f && rightSpace <= maxDist && Math.abs(splineYAt(prevX + spacing, top) - top) <= maxDist) {
                    x = prevX + spacing;
                    y = splineYAt(x, top);
                } else {
                    float val2 = x - nextX + spacing;
                    if (!(val2 >= 0f) || !(val2 <= maxDist)) {
                        return -1;
                    }
                    x = nextX - spacing;
                    if (!(Math.abs(splineYAt(x, top) - top) <= maxDist)) {
                        return -1;
                    }
                    y = splineYAt(x, top);
                }
            }
        }
        if (y < 0f) {
            return -1;
        }
        ControlPoint newPoint = new ControlPoint(new PointF(x, y));
        newPoint.selected = true;
        displayPoints.add(insertIndex, newPoint);
        points = toNormalizedPoints();
        return insertIndex;
    }

    /**
     * Returns the spline's pixel y at x, or -1 to reject. If the curve reaches or passes an edge
     * of the rect, that edge is returned only when currentY is within pointRadius of it: top 20,
     * radius 10 and curve 15 give 20 for currentY 25 and -1 for 40.
     */
    public final float splineYAt(float x, float currentY) {
        SplineHolder holder = spline;
        if (holder == null) {
            return -1f;
        }
        float y = holder.interpolator.interpolate(x);
        Rect rect = contentRect();
        float top = rect.top;
        float bottom = rect.bottom;
        if (y <= top) {
            if (currentY > top - pointRadius && currentY < top + pointRadius) {
                return top;
            }
            return -1f;
        } else if (y >= bottom) {
            if (currentY > bottom - pointRadius && currentY < bottom + pointRadius) {
                return bottom;
            }
            return -1f;
        } else {
            if (y < top) {
                return top;
            }
            if (y > bottom) {
                return bottom;
            }
            return y;
        }
    }

    /**
     * Refits the spline and returns a path that runs flat from the rect's left edge to the first
     * point, follows the spline sampled every 2 pixels with y clamped to the rect, then runs flat
     * to the right edge. Null while the size is zero; with fewer than two points, an empty path
     * and the old spline.
     */
    public final Path buildPath() {
        Path path;
        if (displayPoints.isEmpty()) {
            displayPoints = toDisplayPoints();
        }
        if (width == 0 || height == 0 || displayPoints.isEmpty()) {
            return null;
        }
        ArrayList displayPoints = this.displayPoints;
        Rect rect = contentRect();
        SplineHolder holder = spline;
        if (displayPoints == null || displayPoints.size() < 2) {
            path = new Path();
        } else {
            int n = displayPoints.size();
            float[] xs = new float[n];
            float[] ys = new float[n];
            for (int i = 0; i < n; i++) {
                xs[i] = ((ControlPoint) displayPoints.get(i)).point.x;
                ys[i] = ((ControlPoint) displayPoints.get(i)).point.y;
            }
            Path path2 = new Path();
            path2.moveTo(rect.left, ys[0]);
            path2.lineTo(xs[0], ys[0]);
            if (n <= 1) {
                holder.interpolator = null;
            } else {
                // Solve the tridiagonal system for the natural spline's second derivatives.
                int i = n - 1;
                // Columns 0, 1 and 2 hold the sub, main and super diagonals; the first and last
                // rows are 1 with right side 0, giving zero curvature at both ends.
                double[][] a = new double[i + 1][3];
                double[] b = new double[i + 1];
                a[0][1] = 1.0;
                a[0][0] = 0;
                a[0][2] = 0;
                for (i = 1; i < n - 1; i++) {
                    int prev = i - 1;
                    float x = xs[prev];
                    float y = ys[prev];
                    int next = i + 1;
                    float y1 = ys[i];
                    float x2 = xs[i];
                    float x1 = xs[next];
                    float y2 = ys[next];
                    // Interior row: h(i-1)/6, (h(i-1)+h(i))/3, h(i)/6 against the change in slope;
                    // x values must strictly increase or a zero gap divides by zero.
                    a[i][0] = (x2 - x) / 6.0;
                    a[i][1] = (x1 - x) / 3.0;
                    a[i][2] = (x1 - x2) / 6.0;
                    b[i] = (y2 - y1) / (x1 - x2) - (y1 - y) / (x2 - x);
                }
                b[0] = 0.0;
                // i is n - 1 here for any n of 2 or more, so this sets the last row.
                b[i] = 0.0;
                a[i][1] = 1.0;
                a[i][0] = 0;
                a[i][2] = 0;
                for (i = 1; i <= n - 1; i++) {
                    double ratio = a[i][0] / a[i - 1][1];
                    a[i][1] = a[i][1] - a[i - 1][2] * ratio;
                    a[i][0] = 0;
                    b[i] = b[i] - ratio * b[i - 1];
                }
                // a[i + 1][0] is already zero, so this backward pass only updates b.
                i = n - 2;
                while (i >= 0) {
                    double ratio = a[i][2] / a[i + 1][1];
                    a[i][1] = a[i][1] - a[i + 1][0] * ratio;
                    a[i][2] = 0;
                    b[i] = b[i] - ratio * b[i + 1];
                    i--;
                }
                float[] secondDerivs = new float[n];
                // With two points both rows are 1 and 0, so both second derivatives are zero and
                // the curve is a straight segment.
                for (i = 0; i <= n - 1; i++) {
                    secondDerivs[i] = (float) (b[i] / a[i][1]);
                }
                SplineInterpolator splineInterpolator = new SplineInterpolator();
                splineInterpolator.xs = xs;
                splineInterpolator.ys = ys;
                splineInterpolator.secondDerivs = secondDerivs;
                holder.interpolator = splineInterpolator;
            }
            for (float x3 = xs[0] + 2f; x3 < xs[n - 1]; x3 += 2f) {
                float y3 = spline.interpolator.interpolate(x3);
                float top = rect.top;
                float bottom = rect.bottom;
                if (y3 < top) {
                    y3 = top;
                } else if (y3 > bottom) {
                    y3 = bottom;
                }
                path2.lineTo(x3, y3);
            }
            path2.lineTo(xs[n - 1], ys[n - 1]);
            path2.lineTo(rect.right, ys[n - 1]);
            path = path2;
        }
        return path;
    }

    public final Rect contentRect() {
        return new Rect(offsetX, offsetY, offsetX + width, offsetY + height);
    }

    /**
     * True for an empty list or two points with y within 0.0001 of 0 and 1; x is not checked.
     */
    public final boolean isDefault() {
        return points.isEmpty() || (points.size() == 2
                && Math.abs(((PointF) points.get(0)).y - 0.0) < 0.0001
                && Math.abs(((PointF) points.get(1)).y - 1.0) < 0.0001
        );
    }

    /**
     * Maps pixels to 0..1 with y flipped: width 200, height 100, offsets 10 and 20 turn (110, 95)
     * into (0.5, 0.25); empty while a size is zero.
     */
    public final ArrayList toNormalizedPoints() {
        ArrayList normalizedPoints = new ArrayList();
        for (int i = 0; i < displayPoints.size(); i++) {
            if (width == 0 || height == 0) {
                break;
            }
            PointF point = displayPoints.get(i).point;
            PointF normalizedPoint = new PointF();
            normalizedPoint.x = (point.x - offsetX) / width;
            normalizedPoint.y = 1.0F - ((point.y - offsetY) / height);
            normalizedPoints.add(normalizedPoint);
        }
        return normalizedPoints;
    }

    public final ArrayList toDisplayPoints() {
        ArrayList displayPoints = new ArrayList();
        for (int i = 0; i < points.size(); i++) {
            if (width == 0 || height == 0) {
                break;
            }
            PointF point = (PointF) points.get(i);
            PointF displayPoint = new PointF();
            displayPoint.x = (point.x * width) + offsetX;
            displayPoint.y = ((1.0F - point.y) * height) + offsetY;
            displayPoints.add(new ControlPoint(displayPoint));
        }
        return displayPoints;
    }

    /**
     * Selects the nearest point within two radii, clears every other flag and returns its index or
     * -1; ties keep the earlier point, and points 15 and 12 pixels away with radius 10 leave the
     * second selected.
     */
    public final int findNearestPoint(float x, float y) {
        float maxDist = (float) (pointRadius * 2);
        int result = -1;
        float minDist = Float.MAX_VALUE;
        ControlPoint prev = null;
        for (int i = 0; i < displayPoints.size(); i++) {
            ControlPoint p = displayPoints.get(i);
            PointF center = p.point;
            float distance = GeometryUtils.distance(x, y, center.x, center.y);
            if (distance <= maxDist && distance < minDist) {
                if (prev != null) {
                    prev.selected = false;
                }
                p.selected = true;
                result = i;
                prev = p;
                minDist = distance;
            } else {
                p.selected = false;
            }
        }
        return result;
    }

    /**
     * Null or empty input keeps the current points; otherwise both lists are replaced, leaving the
     * spline to buildPath.
     */
    public final void setPoints(List<PointF> newPoints) {
        if (newPoints != null && !newPoints.isEmpty()) {
            points.clear();
            points.addAll(newPoints);
            displayPoints = toDisplayPoints();
        }
    }
}
