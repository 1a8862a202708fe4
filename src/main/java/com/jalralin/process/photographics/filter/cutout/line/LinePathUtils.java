/*
 * Geometry helpers for cutout outlines held as one point list per contour. nudgeFromEdges shifts
 * points in place. buildPath turns the point lists into one Path from every third point.
 * samplePath walks a Path back into evenly spaced point lists, one per contour.
 */
package com.jalralin.process.photographics.filter.cutout.line;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import com.alnolix.midaza.utils.LayerAnalytics;

import java.util.ArrayList;
import java.util.List;

public final class LinePathUtils {

    // Moves axis-aligned segments that lie on the view border 10px outwards.
    public static void nudgeFromEdges(int vw, int vh, List<List<PointF>> contours) {
        for (int i = 0; i < contours.size(); i++) {
            List<PointF> points = contours.get(i);
            float[] dx = new float[points.size()];
            float[] dy = new float[points.size()];
            // Each segment j..j+1 is tested in turn. A point shared by two segments keeps the
            // shift set by the later one, because the arrays are assigned, not summed. Offsets are
            // applied only after the loop, so every test sees the original coordinates.
            for (int j = 0; j < points.size() - 1; j++) {
                PointF p0 = points.get(j);
                PointF p1 = points.get(j + 1);

                PointF p1_1 = new PointF(0, 0);
                PointF p1_2 = new PointF(0, vh);

                PointF p2_1 = new PointF(vw, 0);
                PointF p2_2 = new PointF(vw, vh);

                // Only p0 is measured against the borders, and p1 takes the same shift. A segment
                // shorter than 1px on both axes sets both flags and can shift on both axes.
                boolean isVerticalEdge = (Math.abs(p0.x - p1.x) <= 1f);
                boolean isHorizontalEdge = (Math.abs(p0.y - p1.y) <= 1f);

                if (isVerticalEdge) {
                    double d1 = LayerAnalytics.distanceToLine(p1_1, p1_2, p0);
                    double d2 = LayerAnalytics.distanceToLine(p2_1, p2_2, p0);
                    double threshold = 2f;
                    if (d1 < threshold) {
                        dx[j] = -10f;
                        dx[j + 1] = -10f;
                    }
                    if (d2 < threshold) {
                        dx[j] = 10f;
                        dx[j + 1] = 10f;
                    }
                }

                if (isHorizontalEdge) {
                    double d1 = LayerAnalytics.distanceToLine(p1_1, p2_1, p0);
                    double d2 = LayerAnalytics.distanceToLine(p1_2, p2_2, p0);
                    double threshold = 2f;
                    if (d1 < threshold) {
                        dy[j] = -10f;
                        dy[j + 1] = -10f;
                    }
                    if (d2 < threshold) {
                        dy[j] = 10f;
                        dy[j + 1] = 10f;
                    }
                }
            }
            for (int j = 0; j < points.size(); j++) {
                points.get(j).offset(dx[j], dy[j]);
            }
        }
    }

    public static Path buildPath(List<List<PointF>> allPoints) {
        Path path = new Path();
        PointF prev = null;
        for (int i = 0; i < allPoints.size(); i++) {
            Path path2 = new Path();
            List<PointF> points = allPoints.get(i);
            for (int j = 0; j < points.size(); j++) {
                PointF point = points.get(j);
                // Only indices 0, 3, 6, ... are used, so 7 points give a moveTo at point 0 and
                // curves to points 3 and 6. The control point is the midpoint of prev and point,
                // so each curve follows the straight chord between them.
                if (j % 3 == 0) {
                    if (j == 0) {
                        path2.moveTo(point.x, point.y);
                    } else {
                        float ex = (prev.x + point.x) / 2f;
                        float ey = (prev.y + point.y) / 2f;
                        path2.quadTo(ex, ey, point.x, point.y);
                    }
                    prev = point;
                }
            }
            // Contours are built separately and appended, so they stay separate figures. prev from
            // the previous contour is replaced at j=0 before it is used.
            path.addPath(path2);
        }
        return path;
    }

    public static ArrayList<List<PointF>> samplePath(Path path, float interval) {
        PathMeasure pm = new PathMeasure(path, false);
        ArrayList<List<PointF>> result = new ArrayList<>();
        float[] tmpF = new float[2];
        do {
            float length = pm.getLength();
            ArrayList<PointF> pointFS = new ArrayList<>();
            // interval must be positive, or this loop never ends. Example: length 25 and interval
            // 10 sample at 0, 10 and 20, and the end point below adds 25.
            for (float distance = 0; distance < length; distance = distance + interval) {
                // 获取每个距离值对应的位置坐标，并记录
                if (pm.getPosTan(distance, tmpF, null)) {
                    pointFS.add(new PointF(tmpF[0], tmpF[1]));
                }
            }
            // 为了保证精准，把最后一个点也记录进来
            if (pm.getPosTan(length, tmpF, null)) {
                pointFS.add(new PointF(tmpF[0], tmpF[1]));
            }
            // The do-while adds one list per contour, even for an empty path, where that list may
            // be empty.
            result.add(pointFS);
        } while (pm.nextContour()); // nextContour方法，测量轮廓的下一个区域，每调用一次移动一下，之后返回true，如果已经是最后一个轮廓，则返回为false
        return result;
    }

}
