/*
 * Draws an AdjustScopeView's handles when it is enabled. It builds two side rects, each
 * handlePadding wide, just outside the scope's half width, then clears the canvas. It then clips
 * to limitRect, rotates about the scope center, and passes both rects to drawHandles.
 */
package sollelia;

import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.RectF;

import app.model2.Drawer;

public final class RotatedShapeDrawer implements Drawer {
    public final AdjustScopeView shape;

    public RotatedShapeDrawer(AdjustScopeView shape) {
        this.shape = shape;
    }


    @Override
    public void draw(Canvas canvas) {
        var owner = this.shape;
        // A disabled view returns before the clear, so the canvas keeps whatever it already held.
        if (!owner.enabled)
            return;
        var centerX = owner.centerX;
        var centerY = owner.centerY;
        var rotation = owner.rotation;
        var height = owner.scopeHalfHeight;
        var width = owner.scopeHalfWidth;
        var padding = owner.handlePadding;
        var leftRect = new RectF(centerX - width - padding, centerY - height,
                centerX - width, centerY + height);
        var rightRect = new RectF(centerX + width, centerY - height,
                centerX + width + padding, centerY + height);
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        var base = canvas.save();
        var clipRect = owner.limitRect;
        var snapshot = canvas.save();
        canvas.clipRect(clipRect);
        try {
            canvas.rotate(rotation, centerX, centerY);
            owner.drawHandles(canvas, centerX, centerY, height, leftRect, rightRect);
        } catch (Throwable th) {
        }
        // Restoring to the first save count also pops the second save, undoing both the clip and
        // the rotation.
        canvas.restoreToCount(base);
    }
}
