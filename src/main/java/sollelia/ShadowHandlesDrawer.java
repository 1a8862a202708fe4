/*
 * Draws a circle with four dots on its rim, taking the geometry and paints from a
 * CircleDotsTouchHandler. Drawing is clipped to the handler's border rect, and shadows are added
 * to the paints depending on what getDeviceType returns.
 */
package sollelia;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ShadowHandlesDrawer implements Function0<Unit> {
    public ShadowHandlesDrawer(Canvas canvas, CircleDotsTouchHandler state) {
        this.canvas = canvas;
        this.state = state;
    }

    @Override
    public final Unit invoke() {
        Canvas canvas = this.canvas;
        CircleDotsTouchHandler state = this.state;
        RectF borderRect = state.getBorderRect();
        Paint fillPaint = state.getStrokePaint();
        Paint dotPaint = state.getStrokePaint7();
        // The clip is not saved or restored here, so it still applies to anything the caller draws
        // on this canvas afterwards.
        canvas.clipRect(borderRect);
        // A value of exactly 4096 also passes the later > 1440 test, so it adds shadows to both
        // the ring and the dots; the colour is translucent black in #AARRGGBB form.
        if (state.getDeviceType() == 4096) {
            fillPaint.setShadowLayer(8.0f, 0.0f, 0.0f, Color.parseColor("#30000000"));
        }
        float centerX = state.getCenterX();
        float centerY = state.getCenterY();
        // The ring uses the stroke paint. With centre (100, 100) and radius 50, the four dots
        // below land at (150, 100), (50, 100), (100, 150) and (100, 50).
        canvas.drawCircle(centerX, centerY, state.getRadius(), fillPaint);
        if (state.getDeviceType() > 1440) {
            dotPaint.setShadowLayer(8.0f, 0.0f, 0.0f, Color.parseColor("#26000000"));
        }
        // One dot on the circle at each of the four compass points
        canvas.drawCircle(state.getCenterX() + state.getRadius(), state.getCenterY(), state.getDotRadius(), dotPaint);
        canvas.drawCircle(state.getCenterX() - state.getRadius(), state.getCenterY(), state.getDotRadius(), dotPaint);
        canvas.drawCircle(state.getCenterX(), state.getCenterY() + state.getRadius(), state.getDotRadius(), dotPaint);
        canvas.drawCircle(state.getCenterX(), state.getCenterY() - state.getRadius(), state.getDotRadius(), dotPaint);
        return Unit.INSTANCE;
    }
    public final Canvas canvas;
    public final CircleDotsTouchHandler state;
}
