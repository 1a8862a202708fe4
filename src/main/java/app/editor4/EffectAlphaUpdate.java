/*
 * Writes the captured alpha into the intensity of the head shape property under the current
 * layer's manual body adjust property, and stops without writing at the first null in that chain.
 */
package app.editor4;

import app.body.BodyManualAdjustController;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Lambda adapter for EffectAlphaUpdate */
public final class EffectAlphaUpdate implements Function0 {
    public final BodyManualAdjustController host;
    public final float alpha;

    public EffectAlphaUpdate(BodyManualAdjustController host, float alpha) {
        this.host = host;
        this.alpha = alpha;
    }

    @Override
    public final Object invoke() {
        
        app.model2.TextureLayer layer = host.getCurrentItem();
        if (layer != null) {
            app.body.BodyManualAdjustProperty prop = layer.glow;
            if (prop != null) {
                app.body.ShapeProperty child = prop.headProperty;
                if (child != null) {
                    // Only headProperty changes; EffectScaleUpdate writes breastsProperty through
                    // the same path.
                    child.intensity = alpha;
                }
            }
        }
        return Unit.INSTANCE;
    }
}
