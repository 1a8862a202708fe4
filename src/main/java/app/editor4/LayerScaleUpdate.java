/*
 * Sets mStrength on the eyebrow property inside the filter chain of the current layer's composite
 * property to the captured scale; a null layer or composite property skips the write.
 */
package app.editor4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class LayerScaleUpdate implements Function0 {
    public final EmptyController host;
    public final float scale;

    public LayerScaleUpdate(EmptyController host, float scale) {
        this.host = host;
        this.scale = scale;
    }

    @Override
    public final Object invoke() {
        
        app.model2.TextureLayer layer = host.getCurrentItem();
        if (layer != null) {
            app.edit.CompositeProperty prop = layer.mirror;
            if (prop != null) {
                prop.filterChain.mEyebrowProperty.mStrength = scale;
            }
        }
        return Unit.INSTANCE;
    }
}
