/*
 * Writes the key into mBlendColor and the value into the value field of the textBinding entry in
 * the current layer's filter chain.
 */
package app.editor4;

import app.edit.CompositeProperty;
import app.filter.EyeDetailsProperty;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetTextBinding implements Function0 {
    public final ModeSwitchHelper owner;
    public final String key;
    public final String value;

    public SetTextBinding(ModeSwitchHelper modeSwitchHelper, String key, String value) {
        this.owner = modeSwitchHelper;
        this.key = key;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        TextureLayer textureLayer = this.owner.getCurrentItem();
        if (textureLayer != null) {
            CompositeProperty compositeProperty = textureLayer.mirror;
            if (compositeProperty != null) {
                // SetFrameFieldH sets the strength of this same textBinding object. Only the layer
                // and its composite property are null-checked, so a missing filterChain or
                // textBinding throws instead of being skipped.
                EyeDetailsProperty eyeDetailsProperty = compositeProperty.filterChain.textBinding;
                eyeDetailsProperty.mBlendColor = this.key;
                eyeDetailsProperty.value = this.value;
            }
        }
        return Unit.INSTANCE;
    }
}
