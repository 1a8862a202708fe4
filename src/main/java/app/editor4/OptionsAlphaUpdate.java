/*
 * Copies the captured alpha into the acne field of the current layer's touch property, and writes
 * nothing when the layer or that property is null.
 */
package app.editor4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Lambda adapter for OptionsAlphaUpdate */
public final class OptionsAlphaUpdate implements Function0 {
    public final CurveController host;
    public final float alpha;

    public OptionsAlphaUpdate(CurveController host, float alpha) {
        this.host = host;
        this.alpha = alpha;
    }

    @Override
    public final Object invoke() {
        
        app.model2.TextureLayer layer = host.getCurrentItem();
        if (layer != null) {
            app.beauty.model.TouchProperty prop = layer.colorAdjust;
            if (prop != null) {
                // Assigned as is, with no clamping here.
                prop.acne = alpha;
            }
        }
        return Unit.INSTANCE;
    }
}
