package app.editor4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Lambda adapter for EffectScaleUpdate */
public final class EffectScaleUpdate implements Function0 {
    public final EditHost host;
    public final float scale;

    public EffectScaleUpdate(EditHost host, float scale) {
        this.host = host;
        this.scale = scale;
    }

    @Override
    public final Object invoke() {
        
        app.model2.TextureLayer layer = host.getCurrentItem();
        if (layer != null) {
            app.body.BodyManualAdjustProperty prop = layer.glow;
            if (prop != null) {
                // Only breastsProperty is touched. The write is skipped if the layer, glow or
                // breastsProperty is null, and scale is stored as given.
                app.body.ShapeProperty child = prop.breastsProperty;
                if (child != null) {
                    child.intensity = scale;
                }
            }
        }
        return Unit.INSTANCE;
    }
}
