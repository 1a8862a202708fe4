/*
 * Immutable snapshot of stroke paths, rectangles and a width, built by deep-copying the inputs at
 * construction. Null or empty paths, null points, and null or empty rects are dropped, and each
 * stored list is unmodifiable, so later changes to the caller's PointF or RectF objects do not
 * reach it. isEmpty is true when nothing survives the filtering.
 */
package app.removal;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PathBounds {
    public final List<List<PointF>> paths;
    public final List<RectF> rects;
    public final float width;

    public PathBounds(List<List<PointF>> paths, List<RectF> rects, float width) {
        List<List<PointF>> copiedPaths;
        // paths and rects must be non-null; an empty input maps to the shared empty list without
        // allocating.
        if (paths.isEmpty()) {
            copiedPaths = Collections.emptyList();
        } else {
            ArrayList<List<PointF>> copy = new ArrayList<>(paths.size());
            for (List<PointF> points : paths) {
                if (points == null || points.isEmpty()) {
                    continue;
                }

                ArrayList<PointF> copiedPoints = new ArrayList<>(points.size());
                for (PointF point : points) {
                    if (point != null) {
                        // A new PointF for each point, so the stored paths share no objects with
                        // the caller.
                        copiedPoints.add(new PointF(point.x, point.y));
                    }
                }

                // A path whose points were all null ends up empty here and is dropped.
                if (!copiedPoints.isEmpty()) {
                    copy.add(Collections.unmodifiableList(copiedPoints));
                }
            }

            if (copy.isEmpty()) {
                copiedPaths = Collections.emptyList();
            } else {
                copiedPaths = Collections.unmodifiableList(copy);
            }
        }

        this.paths = copiedPaths;

        List<RectF> copiedRects;
        if (rects.isEmpty()) {
            copiedRects = Collections.emptyList();
        } else {
            ArrayList<RectF> copy = new ArrayList<>(rects.size());
            for (RectF rect : rects) {
                // RectF.isEmpty is true when left >= right or top >= bottom, so zero-size and
                // inverted rects are skipped.
                if (rect != null && !rect.isEmpty()) {
                    copy.add(new RectF(rect));
                }
            }

            if (copy.isEmpty()) {
                copiedRects = Collections.emptyList();
            } else {
                copiedRects = Collections.unmodifiableList(copy);
            }
        }

        this.rects = copiedRects;
        // Negative widths clamp to 0, so -2.5 becomes 0 while 3 stays 3.
        this.width = Math.max(0.0F, width);
    }

    public boolean isEmpty() {
        return this.paths.isEmpty() && this.rects.isEmpty();
    }
}
