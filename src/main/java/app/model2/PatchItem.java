/*
 * Keeps a patch's placement as two matrices that are combined at draw time and handed to a
 * StickerOutline renderer. updateMatrices resets the renderer with new outline points, sets an
 * offset translation, and builds a rotate-scale-flip-translate matrix about a pivot. drawPatch
 * multiplies the two matrices, then either only transforms the outline path when the colour config
 * is disabled, or configures, prepares and draws the renderer. updatePosition maps a rectangle's
 * corners and centre and derives scale limits from it.
 */
package app.model2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.Size;

import java.util.ArrayList;
import java.util.List;

import app.edit.ColorProperty2;
import logging.Logger2;
import app.outline.StickerOutline;
import app.sticker.item.BoundItem;

public final class PatchItem extends BoundItem {
    public ColorProperty2 config;
    public float maxScale;
    public float minScale;
    public transient StickerOutline renderer;
    public boolean visible2;
    /** A bitmap the patch keeps only while it is edited; freed once the patch precompute ends. */
    public transient Bitmap tempBitmap;

    public final Matrix offsetMatrix = new Matrix();
    public final Matrix rotationMatrix = new Matrix();
    public final Matrix combinedMatrix = new Matrix();

    public PatchItem(final Context context) {
        super(context);
        // Default values. updatePosition overwrites maxScale and sets minScale to the default times baseScale.
        this.maxScale = 2.7f;
        this.minScale = 0.05f;
        final Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setDither(false);
        paint.setAntiAlias(false);
    }

    public final boolean drawPatch(final Canvas canvas) {
        // The result is rotationMatrix times offsetMatrix, so a point is offset first and then
        // rotated, scaled, flipped and moved.
        this.combinedMatrix.reset();
        this.combinedMatrix.preConcat(this.offsetMatrix);
        this.combinedMatrix.postConcat(this.rotationMatrix);
        // A missing renderer fails here with NullPointerException before the renderer is used.
        this.renderer.getClass();
        final StickerOutline renderer = this.renderer;
        // The renderer holds this same Matrix instance, not a copy, so the next drawPatch call
        // changes what it sees.
        renderer.matrix = this.combinedMatrix;
        // With the config disabled, only the outline path is transformed, and the method reports
        // success without drawing.
        if (!this.config.enabled) {
            this.renderer.transformOutlinePath();
            return true;
        }
        else {
            try {
                // Any exception while configuring or drawing is printed and reported as false.
                this.renderer.configure(new Size(this.width, this.height));
                this.renderer.prepare();
                return this.renderer.draw(canvas);
            }
            catch (Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
    }

    /**
     * n and n2 are the first translation, n3 and n4 the final translation, and pointF the pivot
     * for rotation, scale and flip. The outline list is copied shallowly, so its inner lists stay
     * shared with the caller.
     */
    public final void updateMatrices(final List<? extends List<PointF>> outlinePoints, final float n, final float n2, final float n3, final float n4, final PointF pointF) {
        if (this.renderer != null) {
            this.renderer.reset();
            this.renderer.outlinePoints = outlinePoints == null ? null : new ArrayList<List<PointF>>(outlinePoints);
        }
        this.offsetMatrix.reset();
        this.rotationMatrix.reset();
        this.offsetMatrix.postTranslate(n, n2);
        // The order is rotate, scale, mirror and then translate. For example, rotation 90, scale
        // 2, flippedH, pivot (0,0) and n3 10 take (1,1) to (-1,1), then (-2,2), then (2,2), then
        // (12,2).
        this.rotationMatrix.postRotate(this.rotation, pointF.x, pointF.y);
        final Matrix rotationMatrix = this.rotationMatrix;
        final float scale = this.scale;
        rotationMatrix.postScale(scale, scale, pointF.x, pointF.y);
        if (this.flippedH) {
            this.rotationMatrix.postScale(-1.0f, 1.0f, pointF.x, pointF.y);
        }
        this.rotationMatrix.postTranslate(n3, n4);
        Logger2.debug("PatchItemUpdate", "mOffsetX = " + n + ";mOffsetY = " + n2);
    }

    public final void updatePosition(final RectF rectF) {
        if (rectF == null) {
            return;
        }
        this.transform.reset();
        // Slots 0 to 7 hold the corners clockwise from top-left, and slots 8 and 9 hold the
        // centre. Because transform was just reset, dstPoints come out equal to srcPoints.
        this.srcPoints[0] = rectF.left;
        this.srcPoints[1] = rectF.top;
        this.srcPoints[2] = rectF.right;
        this.srcPoints[3] = rectF.top;
        this.srcPoints[4] = rectF.right;
        this.srcPoints[5] = rectF.bottom;
        this.srcPoints[6] = rectF.left;
        this.srcPoints[7] = rectF.bottom;
        this.srcPoints[8] = rectF.centerX();
        this.srcPoints[9] = rectF.centerY();
        this.transform.mapPoints(this.dstPoints, this.srcPoints);
        // For example, an item of 1000x800 and a rect of 400x200 give 800 * 1.35 / 200 = 5.4.
        this.maxScale = Math.min(this.width, this.height) * 1.35f / Math.min(rectF.width(), rectF.height());
        final StringBuilder sb = new StringBuilder();
        sb.append(rectF);
        sb.append(";---");
        sb.append(this.srcPoints[8]);
        sb.append(";---");
        sb.append(this.srcPoints[9]);
        sb.append(";mMaxScale = ");
        androidx.recyclerview.widget.LogHelpers.appendAndLog(sb, this.maxScale, "updatePosition0");
        // alpha scales both limits. For example, alpha 0.5 turns 5.4 into a maxScale of 2.7 and
        // gives a minScale of 0.025.
        this.maxScale *= this.alpha;
        // Derived from the default on every call, so repeated calls give the same minScale.
        this.minScale = 0.05f * this.alpha;
    }

    /** Where the item's centre shows on the view (its dst centre through the preview mapping). */
    public final PointF getDisplayPoint() {
        return coords.Lazies.toViewPoint(getDstCenterX(), getDstCenterY());
    }
}
