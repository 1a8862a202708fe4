/*
 * Sets the strength of frameD in the current layer's filter chain to the captured value.
 */
package app.editor4;

import app.edit.CompositeProperty;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetFrameFieldD implements Function0 {
    public final ModeSwitchHelper owner;
    public final float value;

    public SetFrameFieldD(ModeSwitchHelper modeSwitchHelper, float value) {
        this.owner = modeSwitchHelper;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        TextureLayer textureLayer = this.owner.getCurrentItem();
        if (textureLayer != null) {
            CompositeProperty compositeProperty = textureLayer.mirror;
            if (compositeProperty != null) {
                // Only the current layer and its composite property are null-checked. filterChain
                // and frameD are dereferenced directly, so a null in either throws. SetFrameFieldC
                // does the same for frameC.
                compositeProperty.filterChain.frameD.strength = this.value;
            }
        }
        return Unit.INSTANCE;
    }
}
