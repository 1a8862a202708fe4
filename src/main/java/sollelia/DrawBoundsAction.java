/*
 * Draws the detach handler's current RectItem as a closed, shadowed quadrilateral through its four
 * destination points, then a circle of radius edgeOffset at each corner. Nothing is drawn when
 * there is no item or when the item reports itself degenerate.
 */
package sollelia;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import app.model2.RectItem;
import coords.Lazies;
import kotlin.Unit;
import logging.Logger2;
import kotlin.jvm.functions.Function0;

public final class DrawBoundsAction implements Function0 {
    public final SolleLiaDetachHandler $target;
    public final Canvas $canvas;

    public DrawBoundsAction(SolleLiaDetachHandler target, Canvas canvas) {
        this.$target = target;
        this.$canvas = canvas;
    }

    @Override
    public Object invoke() {
        RectItem item = SolleLiaDetachHandler.Companion.getDetachItem();
        var tag = this.$target.tag;
        if (item == null)
            return Unit.INSTANCE;

        Paint paint = this.$target.getStrokePaint();
        Path path = this.$target.path;
        Canvas canvas = this.$canvas;
        if (!item.isDegenerate()) {
            // The path is shared with the target and reset first, so earlier outlines are not
            // appended to.
            path.reset();
            // dstPoints is read as interleaved x, y pairs and must hold at least eight values; for
            // example, indices 4 and 5 give the third corner.
            PointF p1 = Lazies.point(item.dstPoints[0], item.dstPoints[1]);
            PointF p2 = Lazies.point(item.dstPoints[2], item.dstPoints[3]);
            PointF p3 = Lazies.point(item.dstPoints[4], item.dstPoints[5]);
            PointF p4 = Lazies.point(item.dstPoints[6], item.dstPoints[7]);
            path.moveTo(p1.x, p1.y);
            path.lineTo(p2.x, p2.y);
            path.lineTo(p3.x, p3.y);
            path.lineTo(p4.x, p4.y);
            path.close();
            // The shadow setting remains on the target's stroke paint after this draw.
            paint.setShadowLayer(20f, 0f, 0f, Color.parseColor("#26000000"));
            canvas.drawPath(path, paint);
            Logger2.log(tag, "drawBounds");
        }

        Paint p = this.$target.shadowPaint;
        if (!item.isDegenerate()) {
            float radius = this.$target.edgeOffset;
            PointF p1 = Lazies.point(item.dstPoints[0], item.dstPoints[1]);
            PointF p2 = Lazies.point(item.dstPoints[2], item.dstPoints[3]);
            PointF p3 = Lazies.point(item.dstPoints[4], item.dstPoints[5]);
            PointF p4 = Lazies.point(item.dstPoints[6], item.dstPoints[7]);
            // Corner dots use shadowPaint and are drawn after the outline, so they sit over its
            // corners.
            canvas.drawCircle(p1.x, p1.y, radius, p);
            canvas.drawCircle(p2.x, p2.y, radius, p);
            canvas.drawCircle(p3.x, p3.y, radius, p);
            canvas.drawCircle(p4.x, p4.y, radius, p);
            Logger2.log(tag, "drawAdjustPoint");
        }
        return Unit.INSTANCE;
    }
}
