/*
 * Switches the current layer's reshape property to type 3 and fills it from the controller's live
 * state: touch point, lastAngle as radius and intensityValue as bloat scale, with input use and
 * history both off.
 */
package app.editor4;

import android.graphics.PointF;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Lambda adapter for AnimationStart */
public final class AnimationStart implements Function0 {
    public final ReshapeController host;

    public AnimationStart(ReshapeController host) {
        this.host = host;
    }

    @Override
    public final Object invoke() {
        ReshapeController context = host;
        
        app.model2.TextureLayer layer = context.getCurrentItem();
        if (layer != null) {
            app.edit.ReshapeProperty prop = layer.border;
            if (prop != null) {
                prop.reshapeType = 3;
                // Read when invoke runs, so the point is the controller's latest touch, not one
                // captured when this object was built.
                PointF touchPoint = context.touchPoint;
                prop.setNowPoint(touchPoint.x, touchPoint.y);
                prop.radius = context.lastAngle;
                prop.setBloatScale(context.intensityValue);
                prop.useInput = false;
                prop.setAddToHistory(false);
            }
        }
        return Unit.INSTANCE;
    }
}
