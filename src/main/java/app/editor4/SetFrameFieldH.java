/*
 * Sets the strength of the textBinding entry in the current layer's filter chain to the captured
 * value.
 */
package app.editor4;

import app.edit.CompositeProperty;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetFrameFieldH implements Function0 {
    public final ModeSwitchHelper owner;
    public final float value;

    public SetFrameFieldH(ModeSwitchHelper modeSwitchHelper, float value) {
        this.owner = modeSwitchHelper;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        TextureLayer textureLayer = this.owner.getCurrentItem();
        if (textureLayer != null) {
            CompositeProperty compositeProperty = textureLayer.mirror;
            if (compositeProperty != null) {
                // SetTextBinding writes the key and value fields of this same textBinding entry.
                // Only the layer and its composite property are null-checked, while filterChain
                // and textBinding are used directly.
                compositeProperty.filterChain.textBinding.strength = this.value;
            }
        }
        return Unit.INSTANCE;
    }
}
