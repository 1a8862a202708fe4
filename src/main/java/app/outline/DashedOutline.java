/*
 * Draws a dashed stroke along open contour lines taken from the sticker bitmap. loadBitmap
 * extracts the contour points once, with a gap scaled to the image, builds outlinePath from them a
 * single time, applies the base transform and sets up the dash paint. prepare repeats the path and
 * paint steps only when points already exist. configure must run first because it supplies the
 * stroke width and the dash and gap lengths, and reset also empties the point list so the next
 * loadBitmap extracts again.
 */
package app.outline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.util.Size;

import java.util.List;

import app.matting2.ContoursHelper;

public final class DashedOutline extends StickerOutline {
    public float stickerWidth;
    public List<List<PointF>> dashPoints;
    public float dashWidth;
    public float dashSpaceWidth;

    public DashedOutline(Context context) {
        super(context);
    }

    @Override
    public final boolean draw(Canvas canvas) {
        // Draws only with extracted points and a nonzero stroke width; otherwise the canvas is
        // left untouched and false is returned.
        if (this.dashPoints != null && !this.dashPoints.isEmpty() && !(Math.abs(this.stickerWidth - 0.0) <= 0.0001)) {
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            canvas.drawPath(this.outlinePath, this.paint);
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
        float widthScale, dashLengthScale, dashSpaceScale;
        // Each pair of linear pieces meets at size 50 (10, 28 and 31). Size 20 at scale 1 gives an
        // 8 px stroke, 22.4 px dashes and 24.8 px gaps.
        if (this.size <= 50) {
            widthScale = 0.2f * (float) this.size;
            dashLengthScale = 0.56f * (float) this.size;
            dashSpaceScale = 0.62f * (float) this.size;
        } else {
            widthScale = 0.24f * (float) this.size - 2.0f;
            dashLengthScale = 0.52f * (float) this.size + 2.0f;
            dashSpaceScale = 0.52f * (float) this.size + 5.0f;
        }
        this.stickerWidth = 2.0f * scale * widthScale;
        this.dashWidth = 2.0f * scale * dashLengthScale;
        this.dashSpaceWidth = 2.0f * scale * dashSpaceScale;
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
        if (this.dashPoints != null && !this.dashPoints.isEmpty()) {
            List<List<PointF>> pathPoints = this.dashPoints;
            // outlinePath is built only when null, so later calls keep the existing path and only
            // transform it.
            if (this.outlinePath == null) {
                this.outlinePath = new Path();
                this.outlinePath.addPath(this.buildPath(pathPoints, false));
            }
            this.transformOutlinePath();
            int dashColor = this.color;
            Paint paint = this.paint;
            paint.setColor(dashColor);
            paint.setStrokeWidth(this.stickerWidth);
            // The interval array is dash length then gap length, starting at phase 0.
            float[] dashIntervals = new float[]{this.dashWidth, this.dashSpaceWidth};
            paint.setPathEffect(new DashPathEffect(dashIntervals, 0.0f));
        }
    }

    @Override
    public final void loadBitmap(Bitmap bitmap) throws Exception {
        if (this.dashPoints == null || this.dashPoints.isEmpty()) {
            float scale = this.getScale(bitmap.getWidth(), bitmap.getHeight());
            // The offset grows with image size: scale 0.5 gives (int) 13, scale 1 gives 26.
            this.dashPoints = ContoursHelper.getInstance(this.context).getContourPoints(bitmap, (int) (scale * 26.0f));
        }

        List<List<PointF>> pathPoints = this.dashPoints;

        if (this.outlinePath == null) {
            this.outlinePath = new Path();
            this.outlinePath.addPath(this.buildPath(pathPoints, false));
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
