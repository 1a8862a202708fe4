/*
 * Draws a thin dashed line along simplified polygon contours of the sticker. loadBitmap fetches
 * approximated contours into the base outlinePoints once, builds the untransformed dashPath once,
 * and derives outlinePath from it through the overridden transformOutlinePath; prepare repeats
 * those steps, timing them, once points exist. Widths do not follow the outline size: the stroke
 * is 2 dp, and dashes and gaps are 5 and 10 px. Unlike the other outline styles here, draw does
 * not clear the canvas first.
 */
package app.outline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.Size;

import java.util.List;

import app.filter3.LogHelper;
import app.image.DisplayUtils;
import app.matting2.ContoursHelper;
import logging.Logger2;

public final class SimpleDashOutline extends StickerOutline {
    public float stickerWidth;
    public float dashWidth;
    public Path dashPath;
    public float dashSpaceWidth;

    public SimpleDashOutline(Context context) {
        super(context);
    }

    @Override
    public final boolean draw(Canvas canvas) {
        if (this.outlinePoints == null || this.outlinePoints.isEmpty()) {
            return false;
        }
        canvas.drawPath(this.outlinePath, this.paint);
        return true;
    }

    @Override
    public final int getFilterCount(int pathPoints) {
        // Contours of up to 320 points keep every point in buildPath; longer ones keep every (1 +
        // n/320)th, so 641 points gives a step of 3.
        int filterCount = 1;
        if (pathPoints > 320) {
            filterCount = 1 + pathPoints / 320;
        }
        LogHelper.log(filterCount, "mFilterCount = ", "setOutlinePath");
        return filterCount;
    }

    @Override
    public final void reset() {
        super.reset();
        // dashPath is dropped as well as reset so the next load rebuilds it from fresh points.
        if (this.dashPath != null) {
            this.dashPath.reset();
            this.dashPath = null;
        }
    }

    @Override
    public final void configure(Size size) {
        this.stickerWidth = DisplayUtils.dpToPx(this.context, 2.0f);
        this.dashWidth = 5.0f;
        this.dashSpaceWidth = 10.0f;
        StringBuilder debugInfo = new StringBuilder();
        debugInfo.append("mStickerWidth = ");
        debugInfo.append(this.stickerWidth);
        debugInfo.append(";mDashWidth = ");
        debugInfo.append(this.dashWidth);
        debugInfo.append(";mDashSpaceWidth = ");
        androidx.recyclerview.widget.LogHelpers.appendAndLog(debugInfo, this.dashSpaceWidth, "setOutLineSize");
    }

    @Override
    public final void prepare() throws Exception {
        if (this.outlinePoints == null || this.outlinePoints.isEmpty()) {
            return;
        }

        // The elapsed milliseconds of path building and of transforming are logged separately
        // under the DashOutline tag.
        long tc = System.currentTimeMillis();
        List<List<PointF>> pathPoints = this.outlinePoints;
        if (this.dashPath == null) {
            this.dashPath = new Path();
            this.dashPath.addPath(this.buildPath(pathPoints, false));
        }

        Logger2.log("DashOutline", "setOutlinePath = " + (System.currentTimeMillis() - tc));
        tc = System.currentTimeMillis();
        this.transformOutlinePath();
        Logger2.log("DashOutline", "transformOutlinePath = " + (System.currentTimeMillis() - tc));

        int dashColor = this.color;
        Paint paint = this.paint;
        paint.setColor(dashColor);
        paint.setStrokeWidth(this.stickerWidth);
        float[] dashIntervals = new float[]{this.dashWidth, this.dashSpaceWidth};
        paint.setPathEffect(new DashPathEffect(dashIntervals, 0.0f));
    }

    @Override
    public final void loadBitmap(Bitmap bitmap) throws Exception {
        if (this.outlinePoints == null || this.outlinePoints.isEmpty()) {
            float scale = this.getScale(bitmap.getWidth(), bitmap.getHeight());
            // The integer passed with the bitmap scales with the image: scale 1 gives 17, scale
            // 0.5 gives (int) 8.
            this.outlinePoints = ContoursHelper.getInstance(this.context).getApproxPolyContours(bitmap, (int) (scale * 17.0f));
        }

        List<List<PointF>> pathPoints = this.outlinePoints;
        if (this.dashPath == null) {
            this.dashPath = new Path();
            this.dashPath.addPath(this.buildPath(pathPoints, false));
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
    public final void transformOutlinePath() {
        // Without a matrix nothing is built or changed, so outlinePath stays as it was.
        if (this.matrix != null) {
            if (this.dashPath != null && !this.dashPath.isEmpty()) {
                if (this.outlinePath == null) {
                    this.outlinePath = new Path();
                }

                // outlinePath is reset and refilled from the untransformed dashPath on every call,
                // so applying the matrix never stacks with an earlier transform.
                this.outlinePath.reset();
                this.outlinePath.op(this.dashPath, Path.Op.UNION);
                this.outlinePath.transform(this.matrix);
            }
        }
    }
}
