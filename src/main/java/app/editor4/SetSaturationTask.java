/*
 * Writes the stored value into autoWaist on the stroke property of the container item's first
 * layer. A null layer or stroke skips the write; the container item is used without a null check.
 */
package app.editor4;

import app.body.BodyAutoAdjustProperty;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetSaturationTask implements Function0 {
    public final BodyAutoAdjustController renderer;
    public final float value;

    public SetSaturationTask(BodyAutoAdjustController renderer, float value) {
        this.renderer = renderer;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        TextureLayer layer = renderer.getContainerItem4().getFirstLayer();
        if (layer != null) {
            BodyAutoAdjustProperty p = layer.stroke;
            if (p != null) {
                p.autoWaist = this.value;
            }
        }
        return Unit.INSTANCE;
    }
}
