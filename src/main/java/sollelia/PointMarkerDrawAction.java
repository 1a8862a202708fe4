/*
 * Draws SolleLiaAdjuster's markers, clipped to its canvas rect: a dot of radius getDensity for
 * each adjust point. Once adjusting has started and a selected index of 0 or more exists, it adds
 * a circle and a crosshair at the last point.
 */
package sollelia;

import android.graphics.Canvas;
import android.graphics.PointF;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PointMarkerDrawAction implements Function0<Unit> {

    public final Canvas $canvas;

    public final SolleLiaAdjuster $owner;

    public PointMarkerDrawAction(Canvas canvas,
                                 SolleLiaAdjuster owner
    ) {
        this.$canvas = canvas;

        this.$owner = owner;
    }

    @Override
    public Unit invoke() {
        var rect = this.$owner.getCanvasRect();
        var paint = this.$owner.getStrokePaint();
        var point = this.$owner.getLastPoint();
        // The clip is not undone here, so it stays on the canvas for whatever the caller draws
        // next unless the caller saved first.
        this.$canvas.clipRect(rect);

        for (PointF p : this.$owner.getAdjustPoints()) {
            this.$canvas.drawCircle(p.x, p.y, this.$owner.getDensity(), this.$owner.getStrokePaint4());
        }
        if (this.$owner.getAdjustStarted()) {
            if (this.$owner.getSelectedIndex() >= 0) {
                this.$canvas.drawCircle(point.x, point.y, this.$owner.getHandleSize(), paint);

                // 以 lastPoint dots 处为中心 画十字交叉线
                this.$canvas.drawLine(point.x - this.$owner.getHandleRadius(),
                        point.y,
                        point.x + this.$owner.getHandleRadius(),
                        point.y,
                        paint);
                this.$canvas.drawLine(point.x,
                        point.y - this.$owner.getHandleRadius(),
                        point.x,
                        point.y + this.$owner.getHandleRadius(),
                        paint);
            }
        }
        return Unit.INSTANCE;
    }
}
