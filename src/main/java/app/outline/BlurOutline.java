/*
 * Draws a sticker outline as a colored, blurred halo stroked along a closed contour path, then a
 * white stroke over the same path. configure turns the outline size into a blur width and a stroke
 * width scaled to the image. loadBitmap builds the contour path through the base prepareOutline
 * and sets up both paints, and prepare reapplies the paints from those widths once contours exist.
 * draw paints nothing and returns false while the blur width is zero.
 */
package app.outline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.util.Size;

import java.util.List;

public final class BlurOutline extends StickerOutline {
    public float blurWidth;
    public float strokeWidth;
    public Paint blurPaint;

    public BlurOutline(Context context) {
        super(context);
    }

    @Override
    public final boolean draw(Canvas canvas) {
        // A blur width within 0.0001 of zero, as from size 0, counts as no outline, and the canvas
        // is left untouched.
        if (!(Math.abs(this.blurWidth - 0.0) <= 0.0001)) {
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            canvas.drawPath(this.fillPath, this.blurPaint);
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
    public final void configure(Size size) throws Exception {
        float blurWidthBase, strokeWidthBase;

        // The two linear pieces meet at size 50: 0.56*50 = 28 = 0.76*50-10, and 0.44*50 = 22 =
        // 0.64*50-10. At size 80 and scale 1, blurWidth = 2*50.8 = 101.6 and strokeWidth = 2*41.2
        // = 82.4.
        if (this.size <= 50) {
            blurWidthBase = 0.56f * (float) this.size;
            strokeWidthBase = 0.44f * (float) this.size;
        } else {
            blurWidthBase = 0.76f * (float) this.size - 10.0f;
            strokeWidthBase = 0.64f * (float) this.size - 10.0f;
        }

        float scale = this.getScale(size.getWidth(), size.getHeight());
        this.blurWidth = 2.0f * scale * blurWidthBase;
        this.strokeWidth = 2.0f * scale * strokeWidthBase;
    }

    @Override
    public final void prepare() throws Exception {
        Paint blurPaint = this.blurPaint;
        List<List<PointF>> localContours = this.contourPoints;
        if (localContours == null || localContours.isEmpty()) {
            return;
        }

        CornerPathEffect cornerEffect = new CornerPathEffect(this.strokeWidth);
        Paint paint = this.paint;
        paint.setPathEffect(cornerEffect);
        // -1 as an ARGB int is opaque white, so the inner stroke is white whatever the chosen
        // color.
        paint.setColor(-1);
        paint.setStrokeWidth(this.strokeWidth);
        blurPaint.setColor(this.color);
        blurPaint.setAlpha(180);
        // The blur radius is half the blur width and the halo stroke is 1.25 times it; blurWidth
        // 44.8 gives radius 22.4 and stroke width 56.
        blurPaint.setMaskFilter(new BlurMaskFilter(this.blurWidth * 0.5f, BlurMaskFilter.Blur.NORMAL));
        blurPaint.setStrokeWidth(this.blurWidth / 0.8f);
    }

    @Override
    public final void loadBitmap(Bitmap bitmap) throws Exception {


        // Builds fillPath from contours found with offset 2, or only transforms the existing one;
        // the widths used below must already be set by configure.
        this.prepareOutline(bitmap, 2);
        CornerPathEffect cornerEffect = new CornerPathEffect(this.strokeWidth);
        Paint paint = this.paint;
        paint.setPathEffect(cornerEffect);
        paint.setColor(-1);
        paint.setStrokeWidth(this.strokeWidth);
        Paint blurPaint = this.blurPaint;
        blurPaint.setColor(this.color);
        blurPaint.setAlpha(180);
        blurPaint.setMaskFilter(new BlurMaskFilter(this.blurWidth * 0.5f, BlurMaskFilter.Blur.NORMAL));
        blurPaint.setStrokeWidth(this.blurWidth / 0.8f);
    }
}
