package app.editor4;

import app.edit.CompositeProperty;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Writes value as the freckle strength under the mirror's adjustProperty. A null item or
 * mirror leaves it unchanged.
 */
public final class SetEyeShadowTask implements Function0 {
    public final ClickListenerC controller;
    public final float value;

    public SetEyeShadowTask(ClickListenerC controller, float value) {
        this.controller = controller;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        ClickListenerC controller = this.controller;
        TextureLayer item = controller.getCurrentItem();
        if (item != null) {
            CompositeProperty mirror = item.mirror;
            if (mirror != null) {
                mirror.adjustProperty.freckle.strength = this.value;
            }
        }
        return Unit.INSTANCE;
    }
}
