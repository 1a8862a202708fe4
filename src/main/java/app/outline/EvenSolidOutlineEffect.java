/*
 * Sticker outline with a fixed thin stroke that works on the inherited outlinePoints rather than
 * its own contour list. It keeps two paths: outlinePath2 holds the untransformed outline built
 * once from the points, and transformOutlinePath copies it into outlinePath and applies matrix,
 * which draw then strokes. prepare and loadBitmap both build outlinePath2 if needed, transform it
 * and set the paint; loadBitmap first finds the points from the bitmap when none are cached. reset
 * discards outlinePath2 so the next call rebuilds it.
 */
package app.outline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.Size;

import app.filter3.LogHelper;
import app.image.DisplayUtils;
import logging.Logger2;
import app.matting2.ContoursHelper;

import java.util.List;

public final class EvenSolidOutlineEffect extends StickerOutline {

    public float strokeWidth;
    public Path outlinePath2;

    public EvenSolidOutlineEffect(Context context) {
        super(context);
    }

    @Override
    public int getFilterCount(int size) {
        int count = 1;
        if (size > 320) {
            // One extra count per full 320 above the base: 320 gives 1, while 640 and 700 both
            // give 3.
            count += size / 320;
        }
        LogHelper.log(count, "mFilterCount = ", "setOutlinePath");
        return count;
    }

    @Override
    public boolean draw(Canvas canvas) {
        // Unlike the other outline effects, draw does not clear the canvas first; it returns false
        // when there are no outline points.
        if (outlinePoints == null || outlinePoints.isEmpty()) {
            return false;
        }
        canvas.drawPath(outlinePath, paint);
        return true;
    }

    @Override
    public void reset() {
        super.reset();
        if (outlinePath2 != null) {
            outlinePath2.reset();
            outlinePath2 = null;
        }
    }

    @Override
    public void configure(Size size) {
        // The stroke is 2 dp converted to pixels, whatever the Size argument or the inherited
        // size.
        strokeWidth = DisplayUtils.dpToPx(context, 2.0f);
        androidx.recyclerview.widget.LogHelpers.appendAndLog(new StringBuilder("mStickerWidth = "), strokeWidth, "setOutLineSize");
    }

    @Override
    public void prepare() throws Exception {
        if (outlinePoints == null || outlinePoints.isEmpty()) {
            return;
        }

        long time = System.currentTimeMillis();
        List<List<PointF>> outlinePoints = this.outlinePoints;
        // outlinePath2 is built only when absent, so it keeps the points seen on first creation
        // until reset drops it.
        if (outlinePath2 == null) {
            outlinePath2 = new Path();
            outlinePath2.addPath(buildPath(outlinePoints, false));
        }
        // Each step's duration is logged through Logger2 in milliseconds.
        Logger2.a("EvenSolidOutline", "setOutlinePath = " + (System.currentTimeMillis() - time));

        time = System.currentTimeMillis();
        transformOutlinePath();
        Logger2.a("EvenSolidOutline", "transformOutlinePath = " + (System.currentTimeMillis() - time));

        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        // The corner radius is three times the stroke, so a 6-pixel stroke gets 18-pixel corners.
        paint.setPathEffect(new CornerPathEffect(strokeWidth * 3.0f));
    }

    @Override
    public void loadBitmap(Bitmap bitmap) throws Exception {
        if (outlinePoints == null || outlinePoints.isEmpty()) {
            float scale = getScale(bitmap.getWidth(), bitmap.getHeight());
            // The polygon tolerance follows the scale: scale 1.5 gives (int)18.0 = 18.
            outlinePoints = ContoursHelper.getInstance(context).getApproxPolyContours(bitmap, (int) (scale * 12.0f));
        }
        List<List<PointF>> outlinePoints = this.outlinePoints;
        if (outlinePath2 == null) {
            outlinePath2 = new Path();
            outlinePath2.addPath(buildPath(outlinePoints, false));
        }
        transformOutlinePath();
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        paint.setPathEffect(new CornerPathEffect(strokeWidth * 3.0f));
    }

    @Override
    public void transformOutlinePath() {
        // Without a matrix or a non-empty outlinePath2, outlinePath is left as it was.
        if (matrix != null && outlinePath2 != null && !outlinePath2.isEmpty()) {

            Path outlinePath = this.outlinePath;
            if (outlinePath == null) {
                outlinePath = new Path();
                this.outlinePath = outlinePath;
            }
            outlinePath.reset();
            // A union with the just-reset empty path copies outlinePath2's geometry, so
            // outlinePath2 stays untransformed and each call applies matrix afresh instead of
            // compounding transforms.
            outlinePath.op(outlinePath2, Path.Op.UNION);
            outlinePath.transform(matrix);

        }
    }
}
