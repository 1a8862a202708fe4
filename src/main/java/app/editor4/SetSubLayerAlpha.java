/*
 * Sets the strength of the mole value in the current layer's composite adjust property to the
 * captured value.
 */
package app.editor4;

import app.edit.CompositeProperty;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetSubLayerAlpha implements Function0 {
    public final ClickListenerC owner;
    public final float value;

    public SetSubLayerAlpha(ClickListenerC clickListenerC, float value) {
        this.owner = clickListenerC;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        TextureLayer textureLayer = this.owner.getCurrentItem();
        if (textureLayer != null) {
            CompositeProperty compositeProperty = textureLayer.mirror;
            if (compositeProperty != null) {
                // This is the same mole object that SetSecondaryLayerInfo fills with path,
                // resource and blend type. adjustProperty and mole are not null-checked, so a null
                // in either throws.
                compositeProperty.adjustProperty.mole.strength = this.value;
            }
        }
        return Unit.INSTANCE;
    }
}
