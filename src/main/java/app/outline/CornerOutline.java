/*
 * Strokes the closed contour path in the chosen color with one width that also serves as the
 * corner-rounding radius. configure derives that width from the outline size and image scale,
 * loadBitmap builds the contour path and sets the paint, and prepare resets the paint once
 * contours exist.
 */
package app.outline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.util.Size;

import java.util.List;

public final class CornerOutline extends StickerOutline {
    public float cornerRadius;

    public CornerOutline(Context context) {
        super(context);
    }

    @Override
    public final boolean draw(Canvas canvas) {
        // A zero width, as from size 0, makes draw return false without clearing the canvas.
        if (!(Math.abs(this.cornerRadius - 0.0) <= 0.0001)) {
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            canvas.drawPath(this.fillPath, this.paint);
            return true;
        }

        return false;
    }

    @Override
    public final int getFilterCount(int pathPoints) {
        return 3;
    }

    @Override
    public final void configure(Size size) {
        float baseSize;
        // Both branches give 22 at size 50; size 30 at scale 1 gives 0.44*30 = 13.2, so
        // cornerRadius is 26.4.
        if (this.size <= 50) {
            baseSize = 0.44f * (float) this.size;
        } else {
            baseSize = 0.64f * (float) this.size - 10.0f;
        }

        float scale = this.getScale(size.getWidth(), size.getHeight());
        this.cornerRadius = 2.0f * scale * baseSize;
    }

    @Override
    public final void prepare() throws Exception {
        List<List<PointF>> localContours = this.contourPoints;
        if (localContours == null || localContours.isEmpty()) {
            return;
        }

        float radius = this.cornerRadius;
        Paint paint = this.paint;
        paint.setStrokeWidth(radius);
        // The same value sets stroke width and rounding radius, so thicker outlines also get
        // rounder corners.
        paint.setPathEffect(new CornerPathEffect(this.cornerRadius));
        paint.setColor(this.color);
    }

    @Override
    public final void loadBitmap(Bitmap bitmap) throws Exception {


        this.prepareOutline(bitmap, 2);
        float radius = this.cornerRadius;
        Paint paint = this.paint;
        paint.setStrokeWidth(radius);
        paint.setPathEffect(new CornerPathEffect(this.cornerRadius));
        paint.setColor(this.color);
    }
}
