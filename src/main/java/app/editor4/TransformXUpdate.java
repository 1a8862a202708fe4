/*
 * Stores the captured value as the rotation of the crop property on the rotation controller's
 * current layer, and skips the write when the layer or the property is null.
 */
package app.editor4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Lambda adapter for TransformXUpdate */
public final class TransformXUpdate implements Function0<Unit> {
    public final RotationController host;
    public final float value;

    public TransformXUpdate(RotationController host, float value) {
        this.host = host;
        this.value = value;
    }

    @Override
    public final Unit invoke() {
        
        app.model2.TextureLayer layer = host.getCurrentItem();
        if (layer != null) {
            app.edit.CropProperty prop = layer.keyframes;
            if (prop != null) {
                // Only rotation changes here; translateX and translateY are set by RotationUpdate
                // and RotationYUpdate.
                prop.rotation = value;
            }
        }
        return Unit.INSTANCE;
    }
}
