package graphics.item;

import android.content.Context;
import android.graphics.PointF;

import app.base.CopyableBase;

/**
 * An item placed on the edit canvas. Its box is kept as points: srcPoints are the untransformed
 * corners (left-top, right-top, right-bottom, left-bottom) and centre as x,y pairs, and dstPoints
 * the same points after the item's transform. It also carries its scale, rotation (scaleBase, in
 * degrees), edit state flags and the effect applied to it.
 */
public class BaseItem implements Cloneable {

    public transient Context context;
    public long createTime;
    public long layerStartTime;
    public CopyableBase effect;
    public String path;
    public String resourceFeature;
    public int blendMode;
    public int width;
    public int height;
    public float scale = 1f;
    /** Rotation in degrees, 0 to 360. */
    public float scaleBase;
    /** Size of the canvas the item sits on (the editor container), set by the layer code. */
    public int displayX;
    public int displayY;
    /** The container's scale when the item was placed; fit scales are divided by it (never 0). */
    public float alpha = 1f;
    public float[] srcPoints = new float[10];
    public float[] dstPoints = new float[10];
    public boolean selected;
    public boolean visible = true;
    public boolean dirty;
    public boolean changed;
    private boolean locked;

    public BaseItem(Context context) {
        this.context = context;
        createTime = System.nanoTime();
    }

    public CopyableBase getEffect() {
        return effect;
    }

    /** The effect, when it is an adjustment. */
    public CopyableBase getAdjust() {
        return effect;
    }

    public long getCreatedTime() {
        return createTime;
    }

    public boolean getLocked() {
        return locked;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isHide() {
        return !visible;
    }

    public boolean isActive() {
        return visible;
    }

    public float getDstCenterX() {
        return dstPoints[8];
    }

    public float getDstCenterY() {
        return dstPoints[9];
    }

    public PointF getDstCenter() {
        return new PointF(dstPoints[8], dstPoints[9]);
    }

    private static float distance(float[] p, int a, int b) {
        float dx = p[2 * b] - p[2 * a];
        float dy = p[2 * b + 1] - p[2 * a + 1];
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /** Transformed size over original size, along the diagonal (1 when the box is empty). */
    public float getScaleRatio() {
        float src = distance(srcPoints, 0, 2);
        return src == 0f ? 1f : distance(dstPoints, 0, 2) / src;
    }

    public float getDiagonalScale() {
        return getScaleRatio();
    }

    /** Width over height of the item (1 when it has no size). */
    public float getAspectRatio() {
        return width > 0 && height > 0 ? width / (float) height : 1f;
    }

    /** Angle in degrees of the transformed top edge. */
    public float getDstRotation() {
        return (float) Math.toDegrees(Math.atan2(dstPoints[3] - dstPoints[1], dstPoints[2] - dstPoints[0]));
    }

    /** Scale at which the item fits its canvas; the base item fits at 1. */
    public float fitScale() {
        return 1f;
    }

    /** Drops the transform: scale 1, no rotation, transformed points back on the original ones. */
    public void reset2() {
        scale = 1f;
        scaleBase = 0f;
        System.arraycopy(srcPoints, 0, dstPoints, 0, srcPoints.length);
        dirty = true;
    }

    /** A copy with its own point arrays. */
    public BaseItem copy() throws CloneNotSupportedException {
        BaseItem item = (BaseItem) super.clone();
        item.srcPoints = srcPoints.clone();
        item.dstPoints = dstPoints.clone();
        return item;
    }

    /** Frees what the item holds (bitmaps, textures); subclasses that hold some override it. */
    public void release() {
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }
}
