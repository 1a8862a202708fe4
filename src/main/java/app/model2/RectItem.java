/*
 * Rectangle-shaped bound item. Its ten srcPoints hold the four corners, clockwise from top-left,
 * and then the center. duplicate, clone and copy3 all route through copy.
 */
package app.model2;

import android.content.Context;
import android.graphics.RectF;

import app.sticker.item.BoundItem;
import graphics.item.PhotoItem;

public final class RectItem extends BoundItem {

    public RectItem(Context context) {
        super(context);
    }

    /**
     * Uses exact float comparison of left with right and top with bottom. RectF(10, 20, 10, 50)
     * has left equal to right, so it counts as degenerate.
     */
    public boolean isDegenerate() {
        return srcPoints[0] == srcPoints[4] || srcPoints[1] == srcPoints[5];
    }

    @Override
    public RectItem copy() throws CloneNotSupportedException {
        return (RectItem) super.copy3();
    }

    public void setRectBounds(RectF rect) {
        srcPoints[0] = rect.left;
        srcPoints[1] = rect.top;
        srcPoints[2] = rect.right;
        srcPoints[3] = rect.top;
        srcPoints[4] = rect.right;
        srcPoints[5] = rect.bottom;
        srcPoints[6] = rect.left;
        srcPoints[7] = rect.bottom;
        srcPoints[8] = rect.centerX();
        srcPoints[9] = rect.centerY();
        // Recomputes dstPoints from the new srcPoints through the current transform, so both
        // arrays describe the same rectangle.
        transform.mapPoints(dstPoints, srcPoints);
    }

    @Override
    public PhotoItem duplicate() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public BoundItem copy3() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    public synchronized void scaleBy(float scale, float centerX, float centerY) {
        // Growing is always passed on; shrinking is passed on only while the scale is above 0.002.
        // At scale 0.002 a factor of 0.5 is dropped, while a factor of 2 still applies.
        if (!(scale < 1.0f && this.scale <= 0.002f)) {
            super.scaleBy(scale, centerX, centerY);
        }
    }
}
