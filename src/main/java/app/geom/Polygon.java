/*
 * Path that is also an editable polygon: addPoint extends the current contour and records each
 * point plus the side from the previous point, and close adds the closing side and sets center.
 * roundCorners shifts every side, rebuilds the outline from crossings of neighbouring sides and
 * may redraw it as a rounded rectangle. The caller must assign sides, points and center before the
 * first addPoint or close.
 */
package app.geom;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Log;

import java.util.ArrayList;

import logging.Logger2;

/**
 * Polygon by {@link LineSegment} and {@link Path}
 */
public final class Polygon extends Path {

    // 若还存在点时,开启下一轮新的path
    public boolean closed;

    public PointF center;

    /**
     * Size of the area whose edges decide the shift in roundCorners; zero or negative makes every
     * side move by half of status.
     */
    public float maxWidth;
    public float maxHeight;

    public ArrayList<LineSegment> sides;

    public ArrayList<PointF> points;

    private static final String TAG = "Polygon";

    // 添加一点
    public void addPoint(PointF p) {
        // 已闭合则开始新的点集
        if (closed) {
            // A fresh list replaces the old one instead of clearing it; the Path is not reset, so
            // the next moveTo starts a second contour.
            points = new ArrayList<>();
            closed = false;
        }

        // 第一个点移动到起点,其余点依次连线
        if (points.size() == 0) {
            moveTo(p.x, p.y);
        } else {
            lineTo(p.x, p.y);
        }

        points.add(p);

        // 2个点连成一线
        if (points.size() > 1) {
            sides.add(new LineSegment(points.get(points.size() - 2), p));
        }
    }

    @Override
    public void close() {
        // The Path contour is closed before the size check, so it stays closed even when the
        // exception is thrown.
        super.close();

        if (points.size() < 3)
            throw new RuntimeException("Polygon must have at least 3 points");

        // 闭合path
        if (!closed) {
            closed = true;
            // 添加一条从最后一点到起点的边
            sides.add(new LineSegment(points.get(points.size() - 1), points.get(0)));
        }

        RectF rectF = new RectF();
        // 计算Path边界及包围盒矩形,并将Bounds存入rectF
        computeBounds(rectF, true);
        // center is the bounding-box center, not the vertex average: points (0,0), (4,0), (0,2)
        // give (2,1); it is updated in place, so it must already exist.
        center.set(rectF.centerX(), rectF.centerY());
    }

    /**
     * Round The Clip Area Corners
     *
     * @param status 边的平移距离
     * @param radius 圆角半径
     */
    public void roundCorners(float status, float radius) {
        // 循环所有的边
        for (LineSegment side : sides) {
            // 当前边两端点
            PointF startPoint = side.start;
            PointF endPoint = side.end;

            // 当前边对应顶点: 与此边不相连的顶点
            PointF vertex = null;
            // The first listed point equal to neither endpoint; for a triangle this is the
            // opposite vertex, and it only decides which side of the line the edge moves toward.
            for (PointF point : points)
                if (!startPoint.equals(point) && !endPoint.equals(point)) {
                    vertex = point;
                    break;
                }

            float offset;

            // Sides whose midpoint lies within half a unit of an edge of the 0..maxWidth by
            // 0..maxHeight box move by the full status, others by half; e.g. with 100x100, side
            // (0,10)-(0,90) has midpoint (0,50), disLeft 0, so offset = status.
            if (maxWidth <= 0 || maxHeight <= 0) {
                Logger2.log(TAG, "mMaxWidth <= 0 || mMaxHeight <= 0");
                offset = status / 2;
            } else {
                int width = Math.round(maxWidth);
                int height = Math.round(maxHeight);

                LineSegment lineTop = new LineSegment(new PointF(0, 0), new PointF(width, 0));
                LineSegment lineRight = new LineSegment(new PointF(width, 0), new PointF(width, height));
                LineSegment lineBottom = new LineSegment(new PointF(width, height), new PointF(0, height));
                LineSegment lineLeft = new LineSegment(new PointF(0, height), new PointF(0, 0));

                // 当前边中点与四条边之间的距离
                PointF p = new PointF((startPoint.x + endPoint.x) / 2, (startPoint.y + endPoint.y) / 2);
                long disTop = Math.round(lineTop.distanceTo(p));
                long disRight = Math.round(lineRight.distanceTo(p));
                long disBottom = Math.round(lineBottom.distanceTo(p));
                long disLeft = Math.round(lineLeft.distanceTo(p));

                if (disTop == 0 || disRight == 0 || disBottom == 0 || disLeft == 0) {
                    offset = status;
                } else {
                    offset = status / 2;
                }
            }

            // 求正弦及余弦
            float yC = endPoint.y - startPoint.y;
            float xC = endPoint.x - startPoint.x;
            // The absolute sine and cosine scaled by offset form a perpendicular step of length
            // offset; a horizontal side gives sin 0 and cos = offset.
            double radian = Math.atan2(yC, xC);
            float sin = (float) Math.abs(Math.sin(radian) * offset);
            float cos = (float) Math.abs(Math.cos(radian) * offset);

            // 顶点到当前边所在直线的垂足
            PointF cross;
            if (startPoint.x == endPoint.x) {
                // 垂直直线
                cross = new PointF(startPoint.x, vertex.y);
            } else {
                // y = ax + b
                float a = (startPoint.y - endPoint.y) / (startPoint.x - endPoint.x);
                // b is the intercept averaged over both endpoints; the next two lines project the
                // vertex onto y = ax + b to get the foot.
                float b = ((startPoint.y + endPoint.y) - a * (startPoint.x + endPoint.x)) / 2;
                cross = new PointF();
                cross.x = (vertex.x + a * vertex.y - a * b) / (a * a + 1);
                cross.y = a * cross.x + b;
            }

            // 根据顶点相对垂足的位置求平移的方向
            float dx = vertex.x < cross.x ? -sin : sin;
            float dy = vertex.y < cross.y ? -cos : cos;

            // 平移两端点
            PointF offsetStartPoint = new PointF(startPoint.x + dx, startPoint.y + dy);
            PointF offsetEndPoint = new PointF(endPoint.x + dx, endPoint.y + dy);
            // The shifted side gets new PointF objects, so entries of points keep their old
            // coordinates.
            LineSegment offsetSide = new LineSegment(offsetStartPoint, offsetEndPoint);

            // 用平移后的点替换原端点
            side.setPoints(offsetSide.start, offsetSide.end);
        }

        // 各相邻的边交点即为修正后的点
        ArrayList<PointF> cornerList = new ArrayList<>();

        // Crossing side i with side i+1, wrapping the last to the first, yields the moved copy of
        // point i+1, so cornerList begins at the old second point.
        for (int i = 0; i < sides.size(); i++) {
            LineSegment sideLine = sides.get(i);
            LineSegment nextSidLine;
            if (i >= sides.size() - 1) {
                nextSidLine = sides.get(0);
            } else {
                nextSidLine = sides.get(i + 1);
            }

            // 两条边所在直线的交点
            float x1 = sideLine.start.x;
            float y1 = sideLine.start.y;
            float x2 = sideLine.end.x;
            float y2 = sideLine.end.y;
            float x3 = nextSidLine.start.x;
            float y3 = nextSidLine.start.y;
            float x4 = nextSidLine.end.x;
            float y4 = nextSidLine.end.y;
            float dx1 = x1 - x2;
            PointF r;
            // Two vertical sides are parallel and have no crossing, so r is null.
            if (dx1 == 0 && x3 - x4 == 0) {
                // 两条都是垂线,没有交点
                Log.e("LineUtils", "x1 - x2 == 0 && x3 - x4 == 0");
                r = null;
            } else if (dx1 == 0) {
                float dx2 = x3 - x4;
                r = new PointF(x1, (y3 - y4) / dx2 * x1 + (x3 * y4 - x4 * y3) / dx2);
            } else if (x3 - x4 == 0) {
                r = new PointF(x3, (y1 - y2) / dx1 * x3 + (x1 * y2 - x2 * y1) / dx1);
            } else {
                float dy1 = y1 - y2;
                float cross1 = x1 * y2 - x2 * y1;
                float dy2 = y3 - y4;
                float dx2 = x3 - x4;
                float cross2 = x3 * y4 - x4 * y3;
                float det = dx2 * dy1 - dx1 * dy2;
                // Determinant form of the two-line intersection; parallel non-vertical sides make
                // det 0.
                r = new PointF((dx1 * cross2 - dx2 * cross1) / det, (dy1 * cross2 - cross1 * dy2) / det);
            }
            cornerList.add(r);
        }

        // Start DrawClipArea From Offset Point List
        super.reset();
        // With the Path already reset, sides and points are emptied and closed cleared so the
        // addPoint calls below refill the same lists and close() adds the closing side and center
        // again.
        sides.clear();
        points.clear();
        closed = false;

        ArrayList<PointF> pointList = cornerList;

        for (PointF p : pointList)
            addPoint(p);

        close();

        // 矩形时改用圆角矩形绘制
        if (isRectangle() && points.size() == 4) {
            // Reached with exactly four axis-aligned sides; their min and max coordinates become a
            // rounded rectangle with radius on both axes, while points and sides still describe
            // the sharp quadrilateral.
            float left, top, right, bottom;

            left = points.get(0).x;
            right = points.get(0).x;
            top = points.get(0).y;
            bottom = points.get(0).y;
            for (PointF p : points) {
                left = p.x < left ? p.x : left;
                right = p.x > right ? p.x : right;
                top = p.y < top ? p.y : top;
                bottom = p.y > bottom ? p.y : bottom;
            }

            // Reset And Draw AddRoundRect
            super.reset();
            // Constructs a new rectangle path with rounded corners.
            addRoundRect(new RectF(left, top, right, bottom),
                    radius, radius, Path.Direction.CW);
            // Runs the overridden close: closed is already true, so no side is added, and center
            // is recomputed from the rounded rectangle's bounds.
            close();
        }
    }

    // 是否为矩形
    public boolean isRectangle() {
        // Only exactly four sides, each flagged vertical or horizontal by exact float comparison,
        // count as a rectangle; null or empty sides give false.
        if (null == sides || sides.size() <= 0) {
            Logger2.log(TAG, "mSides == null || mSides.size() <=0");
            return false;
        }

        // 三角形
        if (sides.size() <= 3)
            return false;

        // 五边及以上不是矩形
        if (sides.size() >= 5)
            return false;

        for (LineSegment line : sides) {
            // 不是水平的也不是垂直的
            if (!line.vertical && !line.horizontal) {
                Logger2.log(TAG, "-------------------------");
                Logger2.log(TAG, "斜率A=" + line.slope);
                Logger2.log(TAG, "截距B=" + line.slope);
                Logger2.log(TAG, "isHorizontal=" + line.horizontal);
                Logger2.log(TAG, "isVertical=" + line.vertical);
                Logger2.log(TAG, "startPoint=" + line.start + ", endPoint=" + line.end);
                return false;
            }
        }
        return true;
    }
}
