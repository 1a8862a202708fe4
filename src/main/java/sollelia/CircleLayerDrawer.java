/*
 * Redraws a MirrorOverlay's handles onto a canvas. It clears the canvas and, if the overlay is
 * visible, clips to its mapped rect. For each AdjustPoint it draws a circle at the point's center
 * and, when a bitmap is present, that bitmap centered on its position.
 */
package sollelia;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

import app.model2.Drawer;
import selective.AdjustPoint;

import java.util.ArrayList;

public final class CircleLayerDrawer implements Drawer {
    public final MirrorOverlay layer;

    public CircleLayerDrawer(MirrorOverlay layer) {
        this.layer = layer;
    }

    @Override
    public void draw(Canvas canvas) {
        // Clearing happens before the visibility check, so a hidden overlay leaves an empty
        // canvas.
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        var base = canvas.save();
        var owner = this.layer;
        if (!owner.isVisible) {
            canvas.restoreToCount(base);
            return;
        }

        var limit = owner.mappedRect;
        var checkpoint = canvas.save();
        canvas.clipRect(limit);
        try {
            ArrayList<AdjustPoint> list = owner.handles;
            for (AdjustPoint adjustPoint : list) {
                float radius = adjustPoint.radius;
                float centerX = adjustPoint.getCenter().x;
                float centerY = adjustPoint.getCenter().y;
                float x = adjustPoint.position.x;
                float y = adjustPoint.position.y;
                Bitmap bitmap = adjustPoint.getBitmap();

                canvas.drawCircle(centerX, centerY, radius, owner.circlePaint);
                if (bitmap != null) {
                    canvas.drawBitmap(
                            bitmap,
                            x - (bitmap.getWidth() / 2f),
                            y - (bitmap.getHeight() / 2f),
                            owner.strokePaint2
                    );
                }
            }
        } catch (Throwable th) {
        }
        // Any throw while drawing is caught, so both saves are still restored and the canvas save
        // stack stays balanced.
        canvas.restoreToCount(checkpoint);
        canvas.restoreToCount(base);
    }
}
