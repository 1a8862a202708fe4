/*
 * Sticker outline that strokes the shape's contours. loadBitmap extracts contour polylines from an
 * alpha copy of the bitmap once and caches them in contours; prepare rebuilds outlinePath from
 * that cache, and draw clears the canvas and strokes the path. configure derives strokeWidth from
 * the inherited size and a scale, and prepare or loadBitmap copy it into the paint, so configure
 * must run first for a new width to show. reset empties the cache so the next loadBitmap extracts
 * again.
 */
package app.outline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.util.Size;

import app.matting2.ContoursHelper;

import java.util.List;

public final class ContourOutlineEffect extends StickerOutline {

    public List<List<PointF>> contours;
    public float strokeWidth;

    public ContourOutlineEffect(Context context) {
        super(context);
    }

    @Override
    public int getFilterCount(int size) {
        // Thresholds map the size argument to a count: 600 gives 4, 400 gives 3, 200 gives 2, and
        // 100 or less gives 1.
        if (size > 500) {
            return 4;
        }
        if (size > 300) {
            return 3;
        }
        if (size > 100) {
            return 2;
        }
        return 1;
    }

    @Override
    public boolean draw(Canvas canvas) {
        // Returns false without drawing when there are no contours or the stroke width is within
        // 0.0001 of zero.
        if (contours == null || contours.isEmpty() || Math.abs(strokeWidth - 0.0f) <= 0.0001) {
            return false;
        }
        // Clearing to transparent removes the previous outline before the path is stroked again.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawPath(outlinePath, paint);
        return true;
    }

    @Override
    public void reset() {
        super.reset();
        // The list is cleared in place rather than dropped; the empty list makes the next
        // loadBitmap extract contours again.
        if (contours != null) {
            contours.clear();
        }
    }

    @Override
    public void configure(Size size) {
        float factor;
        // The branches nearly meet: size 50 gives 35 and size 51 gives 35.64. The result is
        // scaled, doubled and increased by one, so size 50 at scale 1 gives 71.
        if (this.size <= 50) {
            factor = this.size * 0.7f;
        } else {
            factor = this.size * 0.64f + 3;
        }
        float scale = getScale(size.getWidth(), size.getHeight());
        float strokeWidth = factor * scale;
        this.strokeWidth = strokeWidth * 2.0f + 1f;
    }

    @Override
    public void prepare() throws Exception {
        if (contours == null || contours.isEmpty()) {
            return;
        }

        List<List<PointF>> contours = this.contours;
        if (outlinePath == null) {
            outlinePath = new Path();
        }
        outlinePath.reset();
        outlinePath.addPath(buildPath(contours, true));

        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
    }


    @Override
    public void loadBitmap(Bitmap bitmap) throws Exception {
        if (contours == null || contours.isEmpty()) {
            // The tolerance grows with the longer bitmap side but never falls below 5.5: a
            // 1200x900 bitmap gives 1200/300 = 4, then 5.5*4 = 22, so epsilon is 22; a 200-pixel
            // side gives 3.67, raised to 5.5, then 5.
            float length = Math.max(bitmap.getHeight(), bitmap.getWidth()) / 300.0f;
            float scale = 5.5f * length;
            float bytesPerPixel = Math.max(5.5f, scale);
            ContoursHelper helper = ContoursHelper.getInstance(context);
            // Approximation epsilon is truncated to a whole number of pixels
            float epsilon = (int) bytesPerPixel;
            // Extraction needs the helper's loadLibrary to succeed; otherwise an Exception is
            // thrown before any contours are stored.
            if (!helper.loadLibrary()) {
                throw new Exception("loadLibrary failed");
            }
            // Contours come from a mutable ALPHA_8 copy, so the passed bitmap itself is not
            // converted.
            Bitmap alphaBitmap = bitmap.copy(Bitmap.Config.ALPHA_8, true);
            contours = helper.contours.getContoursApproxPolyPoints(alphaBitmap, 0, 1, 1, epsilon, false);
        }
        List<List<PointF>> contours = this.contours;
        if (outlinePath == null) {
            outlinePath = new Path();
        }
        // The path is reset before adding, so repeated loads do not stack old contours onto new
        // ones.
        outlinePath.reset();
        outlinePath.addPath(buildPath(contours, true));

        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
    }
}
