/*
 * Draws, for each contour of the sticker, only a slice of its length chosen by the outline size,
 * stroked with a dash pattern. loadBitmap extracts contour points once, builds outlinePath and a
 * PathMeasure the first time, transforms the path and sets up the paint; prepare repeats this when
 * points exist. draw rebuilds the contour path from the untransformed points on every call, cuts a
 * slice from each contour, merges the slices into segmentPath and applies the matrix before
 * stroking. Stroke, dash and gap sizes are fixed multiples of the image scale and do not depend on
 * size.
 */
package app.outline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.util.Size;

import java.util.List;

import app.matting2.ContoursHelper;

public final class PathMeasureOutline extends StickerOutline {
    public float stickerWidth;
    public List<List<PointF>> dashPoints;
    public float dashWidth;
    public PathMeasure pathMeasure;
    public Path segmentPath;
    public float dashSpaceWidth;

    public PathMeasureOutline(Context context) {
        super(context);
    }

    /**
     * Returns true here, whereas the base returns true only for DashedOutline.
     */
    @Override
    public final boolean isDashed() {
        return true;
    }

    @Override
    public final boolean draw(Canvas canvas) {
        if (this.dashPoints != null && !this.dashPoints.isEmpty() && this.outlinePath != null && this.pathMeasure != null && !(Math.abs(this.stickerWidth - 0.0) <= 0.0001)) {
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            // 按size截取每条轮廓上的一段
            float gapRatio = (float) this.size / 100.0f;
            float halfGap = gapRatio * 0.5f;
            float endPosition = gapRatio < 0.0f ? -gapRatio * 0.5f : 1.0f - halfGap;
            float minPosition = Math.max(0.0f, Math.min(1.0f, 0.5f - halfGap));
            float maxPosition = Math.max(0.0f, Math.min(1.0f, endPosition));
            if (this.segmentPath == null) {
                this.segmentPath = new Path();
            } else {
                this.segmentPath.reset();
            }
            // The measure is pointed at a fresh path from the raw points, not at outlinePath, so
            // slices are cut before the matrix is applied below.
            this.pathMeasure.setPath(this.buildPath(this.dashPoints, false), false);
            // nextContour advances the measure so every contour gets its own slice measured
            // against its own length.
            do {
                float pathLength = this.pathMeasure.getLength();
                float startDistance = minPosition * pathLength;
                float endDistance = maxPosition * pathLength;
                Path currentSegment = new Path();
                // When start passes end the slice wraps past the contour's end: start to full
                // length, then 0 to end, both appended to the same segment; equal distances add
                // nothing.
                if (startDistance < endDistance) {
                    this.pathMeasure.getSegment(startDistance, endDistance, currentSegment, true);
                } else if (startDistance > endDistance) {
                    this.pathMeasure.getSegment(startDistance, pathLength, currentSegment, true);
                    this.pathMeasure.getSegment(0.0f, endDistance, currentSegment, true);
                }

                this.segmentPath.addPath(currentSegment);
            } while (this.pathMeasure.nextContour());
            if (this.matrix != null) {
                this.segmentPath.transform(this.matrix);
            }
            canvas.drawPath(this.segmentPath, this.paint);
            return true;
        }
        return false;
    }

    @Override
    public final int getFilterCount(int pathPoints) {
        return 3;
    }

    @Override
    public final void reset() {
        super.reset();
        if (this.dashPoints != null) {
            this.dashPoints.clear();
        }
    }

    @Override
    public final void configure(Size size) {
        float scale = this.getScale(size.getWidth(), size.getHeight());
        // At scale 1 this gives a 20 px stroke, 58 px dashes and 64 px gaps.
        this.stickerWidth = 20.0f * scale;
        this.dashWidth = 58.0f * scale;
        this.dashSpaceWidth = 64.0f * scale;
        StringBuilder debugInfo = new StringBuilder();
        debugInfo.append("mStickerWidth = ");
        debugInfo.append(this.stickerWidth);
        debugInfo.append("; mDashWidth = ");
        debugInfo.append(this.dashWidth);
        debugInfo.append("; mDashSpaceWidth = ");
        androidx.recyclerview.widget.LogHelpers.appendAndLog(debugInfo, this.dashSpaceWidth, "setOutLineSize");
    }

    @Override
    public final void prepare() throws Exception {
        List<List<PointF>> localContours = this.dashPoints;
        if (localContours == null || localContours.isEmpty()) {
            return;
        }

        List<List<PointF>> pathPoints = this.dashPoints;
        if (this.outlinePath == null) {
            this.outlinePath = new Path();
            this.outlinePath.addPath(this.buildPath(pathPoints, false));
            // The PathMeasure is created only alongside the first outlinePath; draw replaces its
            // path before measuring.
            this.pathMeasure = new PathMeasure(this.outlinePath, false);
        }

        this.transformOutlinePath();
        int dashColor = this.color;
        Paint paint = this.paint;
        paint.setColor(dashColor);
        paint.setStrokeWidth(this.stickerWidth);
        float[] dashIntervals = new float[]{this.dashWidth, this.dashSpaceWidth};
        paint.setPathEffect(new DashPathEffect(dashIntervals, 0.0f));
    }

    @Override
    public final void loadBitmap(Bitmap bitmap) throws Exception {
        if (this.dashPoints == null || this.dashPoints.isEmpty()) {
            float scale = this.getScale(bitmap.getWidth(), bitmap.getHeight());
            this.dashPoints = ContoursHelper.getInstance(this.context).getContourPoints(bitmap, (int) (scale * 26.0f));
        }

        List<List<PointF>> pathPoints = this.dashPoints;
        if (this.outlinePath == null) {
            this.outlinePath = new Path();
            this.outlinePath.addPath(this.buildPath(pathPoints, false));
            this.pathMeasure = new PathMeasure(this.outlinePath, false);
        }

        this.transformOutlinePath();
        int dashColor = this.color;
        Paint paint = this.paint;
        paint.setColor(dashColor);
        paint.setStrokeWidth(this.stickerWidth);
        float[] dashIntervals = new float[]{this.dashWidth, this.dashSpaceWidth};
        paint.setPathEffect(new DashPathEffect(dashIntervals, 0.0f));
    }
}
