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
        RectF borderRect = state.borderRect;
        Paint fillPaint = state.fillPaint;
        Paint dotPaint = state.strokePaint7;
        // Everything drawn below is limited to borderRect.
        canvas.clipRect(borderRect);
        // The two shadow checks differ: the fill shadow needs mode to be exactly 4096, while the
        // dot shadow needs any mode above 1440.
        if (state.mode == 4096) {
            fillPaint.setShadowLayer(8.0f, 0.0f, 0.0f, Color.parseColor("#30000000"));
        }
        float centerX = state.centerX;
        float centerY = state.centerY;
        canvas.drawCircle(centerX, centerY, state.radius, fillPaint);
        if (state.mode > 1440) {
            dotPaint.setShadowLayer(8.0f, 0.0f, 0.0f, Color.parseColor("#26000000"));
        }
        // One dot on the circle at each of the four compass points
        canvas.drawCircle(state.centerX + state.radius, state.centerY, state.dotRadius, dotPaint);
        canvas.drawCircle(state.centerX - state.radius, state.centerY, state.dotRadius, dotPaint);
        canvas.drawCircle(state.centerX, state.centerY + state.radius, state.dotRadius, dotPaint);
        canvas.drawCircle(state.centerX, state.centerY - state.radius, state.dotRadius, dotPaint);
        return Unit.INSTANCE;
    }
    public final Canvas canvas;
    public final CircleDotsTouchHandler state;
}
