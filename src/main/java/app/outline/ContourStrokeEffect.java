/*
 * Sticker outline that reports itself dashed and strokes the shape's contours with rounded
 * corners. loadBitmap finds contour points once, caches them, builds outlinePath from them only if
 * no path exists yet, transforms it and sets up the paint; prepare sets up the paint from the same
 * state. configure sets strokeWidth from the inherited size and a scale, and the paint picks it up
 * at the next prepare or loadBitmap. reset clears the cached contours.
 */
package app.outline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.util.Size;

import app.matting2.ContoursHelper;

import java.util.List;

public final class ContourStrokeEffect extends StickerOutline {
    public float strokeWidth;
    public List<List<PointF>> contours;

    public ContourStrokeEffect(Context context) {
        super(context);
    }

    @Override
    public int getFilterCount(int size) {
        return 3;
    }

    @Override
    public boolean isDashed() {
        return true;
    }

    @Override
    public boolean draw(Canvas canvas) {
        if (contours == null || contours.isEmpty() || Math.abs(strokeWidth - 0.0f) <= 0.0001) {
            return false;
        }
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        canvas.drawPath(outlinePath, paint);
        return true;
    }

    @Override
    public void reset() {
        super.reset();
        if (contours != null) {
            contours.clear();
        }
    }


    @Override
    public void configure(Size size) {
        float scale = getScale(size.getWidth(), size.getHeight());
        float width;
        // Size 50 gives 10 and size 100 gives 24 - 2 = 22; each is then scaled and doubled, so
        // size 100 at scale 1 gives 44.
        if (this.size <= 50) {
            width = this.size * 0.2f;
        } else {
            width = this.size * 0.24f - 2;
        }
        strokeWidth = width * scale * 2.0f;
    }

    @Override
    public void prepare() throws Exception {
        if (contours != null && !contours.isEmpty()) {
            List<List<PointF>> contours = this.contours;
            // An existing outlinePath is reused without rebuilding, so the path keeps the contours
            // present when it was first created.
            if (outlinePath == null) {
                outlinePath = new Path();
                outlinePath.addPath(buildPath(contours, true));
            }

            paint.setColor(color);
            paint.setStrokeWidth(strokeWidth);
            // The corner radius equals the stroke width, so a 44-pixel stroke gets 44-pixel
            // rounded corners.
            paint.setPathEffect(new CornerPathEffect(strokeWidth));
        }
    }


    @Override
    public void loadBitmap(Bitmap bitmap) throws Exception {
        if (contours == null || contours.isEmpty()) {
            float scale = getScale(bitmap.getWidth(), bitmap.getHeight());
            ContoursHelper helper = ContoursHelper.getInstance(context);
            // The tolerance follows the scale: at scale 0.5 the helper gets (int)(26*0.5) = 13.
            contours = helper.getContourPoints(bitmap, (int) (26 * scale));
        }
        List<List<PointF>> contours = this.contours;
        if (outlinePath == null) {
            outlinePath = new Path();
            outlinePath.addPath(buildPath(contours, true));
        }
        // The path is transformed on every load, including when it was built on an earlier call.
        transformOutlinePath();
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setPathEffect(new CornerPathEffect(strokeWidth));
    }
}
