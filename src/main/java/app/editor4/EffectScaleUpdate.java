/*
 * Writes the captured scale into the intensity of the breasts shape property under the current
 * layer's manual body adjust property, with no write if the layer, the property or the shape is
 * null.
 */
package app.editor4;

import app.body.BodyManualAdjustController;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Lambda adapter for EffectScaleUpdate */
public final class EffectScaleUpdate implements Function0 {
    public final BodyManualAdjustController host;
    public final float scale;

    public EffectScaleUpdate(BodyManualAdjustController host, float scale) {
        this.host = host;
        this.scale = scale;
    }

    @Override
    public final Object invoke() {
        
        app.model2.TextureLayer layer = host.getCurrentItem();
        if (layer != null) {
            app.body.BodyManualAdjustProperty prop = layer.glow;
            if (prop != null) {
                app.body.ShapeProperty child = prop.breastsProperty;
                if (child != null) {
                    // Stored as intensity exactly as captured, with no clamping.
                    child.intensity = scale;
                }
            }
        }
        return Unit.INSTANCE;
    }
}
