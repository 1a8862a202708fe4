/*
 * Copies the captured blur into the smooth field of the current layer's touch property, the
 * sibling of the acne write in OptionsAlphaUpdate; a null layer or property skips it.
 */
package app.editor4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Lambda adapter for OptionsBlurUpdate */
public final class OptionsBlurUpdate implements Function0 {
    public final CurveController host;
    public final float blur;

    public OptionsBlurUpdate(CurveController host, float blur) {
        this.host = host;
        this.blur = blur;
    }

    @Override
    public final Object invoke() {
        
        app.model2.TextureLayer layer = host.getCurrentItem();
        if (layer != null) {
            app.beauty.model.TouchProperty prop = layer.colorAdjust;
            if (prop != null) {
                // No clamping or conversion is applied.
                prop.smooth = blur;
            }
        }
        return Unit.INSTANCE;
    }
}
