/*
 * Sticker effect that paints the inherited fillPath shifted sideways. configure turns the
 * inherited size into a signed horizontal offset, and loadBitmap prepares the outline through
 * prepareOutline and sets the paint. draw clears the canvas and paints the shifted path.
 */
package app.outline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.PorterDuff;
import android.util.Size;

public final class ShiftEffect extends StickerOutline {

    public float offset;

    public ShiftEffect(Context context) {
        super(context);
    }

    @Override
    public int getFilterCount(int size) {
        return 3;
    }

    @Override
    public boolean draw(Canvas canvas) {
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);

        // At offset zero the canvas is still cleared, but nothing is painted and false is
        // returned.
        if (offset != 0) {

            // save and restore keep the translation from affecting later drawing on this canvas.
            canvas.save();
            canvas.translate(offset, 0f);
            canvas.drawPath(fillPath, paint);
            canvas.restore();

            return true;
        }
        return false;
    }

    @Override
    public void configure(Size size) {
        float scale = getScale(size.getWidth(), size.getHeight());
        int diff = Math.abs(this.size - 50);
        float offset = 0f;
        // Size 50 is neutral, and sizes below it give a negative shift. Size 80 at scale 1 gives
        // diff 30, then 30*3.04 - 34 = 57.2, doubled to 114.4; size 40 gives 10*1.68 = 16.8,
        // negated and doubled to -33.6.
        if (diff > 0 && diff <= 25) {
            offset = diff * 1.68f;
        } else if (diff > 25) {
            offset = diff * 3.04f - 34f;
        }
        if (this.size - 50 < 0) {
            offset = -offset;
        }
        this.offset = offset * scale * 2.0f;
    }

    @Override
    public void prepare() throws Exception {
        if (contourPoints != null && !contourPoints.isEmpty()) {
            paint.setPathEffect(new CornerPathEffect(30.0f));
            paint.setColor(color);
        }
    }

    @Override
    public void loadBitmap(Bitmap bitmap) throws Exception {
        prepareOutline(bitmap, 1);
        paint.setPathEffect(new CornerPathEffect(30.0f));
        paint.setColor(color);
    }
}
