/*
 * Sets the strength of the dimple value in the current layer's composite adjust property to the
 * captured value.
 */
package app.editor4;

import app.edit.CompositeProperty;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetFrameFieldE implements Function0 {
    public final ClickListenerC owner;
    public final float value;

    public SetFrameFieldE(ClickListenerC clickListenerC, float value) {
        this.owner = clickListenerC;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        TextureLayer textureLayer = this.owner.getCurrentItem();
        if (textureLayer != null) {
            CompositeProperty compositeProperty = textureLayer.mirror;
            if (compositeProperty != null) {
                // This is the same dimple object whose paths and blend type SetDimpleMaskInfo
                // fills. adjustProperty and dimple are not null-checked; only the layer and the
                // composite property are.
                compositeProperty.adjustProperty.dimple.strength = this.value;
            }
        }
        return Unit.INSTANCE;
    }
}
