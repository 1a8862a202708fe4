/*
 * Writes the stored value into the strength of the shape property on the current item's mirror.
 * Item and mirror are null-checked but the shape property is not, so it must exist whenever a
 * mirror does.
 */
package app.editor4;

import app.edit.CompositeProperty;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetMaskOpacityTask implements Function0 {
    public final FeatureColorController controller;
    public final float value;

    public SetMaskOpacityTask(FeatureColorController controller, float value) {
        this.controller = controller;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        FeatureColorController controller = this.controller;
        TextureLayer layer = controller.getCurrentItem();
        if (layer != null) {
            CompositeProperty c = layer.mirror;
            if (c != null) {
                c.shapeProperty.strength = this.value;
            }
        }
        return Unit.INSTANCE;
    }
}
