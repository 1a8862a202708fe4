package graphics.item;

import android.content.Context;
import android.graphics.RectF;

/**
 * An item showing an image: the base item's box plus pivot, rotation, flips and its layer flags.
 */
public class PhotoItem extends BaseItem {

    public float pivotX;
    public float pivotY;
    public float rotation;
    public boolean flippedH;
    public boolean flippedV;
    public boolean hidden;
    public boolean muted;
    public boolean locked2;
    public boolean selected2;

    public PhotoItem(Context context) {
        super(context);
    }

    /** Sets the untransformed box (corners and centre) and puts the transformed box on it. */
    public void setSrcRect(RectF rect) {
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
        System.arraycopy(srcPoints, 0, dstPoints, 0, srcPoints.length);
    }

    /** A copy of this item (subclasses copy their own parts). */
    public PhotoItem duplicate() throws CloneNotSupportedException {
        return (PhotoItem) super.copy();
    }
}
