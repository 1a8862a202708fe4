/*
 * Copies the captured float into autoNeckThickness of the stroke property on the host container's
 * layer, by the same path BorderHeightUpdate uses for autoNeckLength; a null layer or property
 * means nothing is written.
 */
package app.editor4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Lambda adapter for BorderWidthUpdate */
public final class BorderWidthUpdate implements Function0 {
    public final BodyAutoAdjustController host;
    /**
     * Captured once at construction and reused on every invoke.
     */
    public final float value;

    public BorderWidthUpdate(BodyAutoAdjustController host, float value) {
        this.host = host;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        
        app.model2.TextureLayer layer = host.getContainerItem4().getLayer();
        if (layer != null) {
            app.body.BodyAutoAdjustProperty prop = layer.stroke;
            if (prop != null) {
                // Stored in autoNeckThickness exactly as given, with no clamping.
                prop.autoNeckThickness = value;
            }
        }
        return Unit.INSTANCE;
    }
}
