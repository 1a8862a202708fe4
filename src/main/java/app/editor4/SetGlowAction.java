/*
 * When invoked, stores value as the strength of detailsG in the current item's composite filter
 * chain. A missing current item or mirror property makes it a no-op.
 */
package app.editor4;

import app.edit.CompositeProperty;
import app.model2.TextureLayer;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class SetGlowAction implements Function0 {
    public final ModeSwitchHelper owner;
    public final float value;

    public SetGlowAction(ModeSwitchHelper owner, float value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public Object invoke() {
        TextureLayer textureLayer = this.owner.getCurrentItem();
        if (textureLayer != null) {
            CompositeProperty compositeProperty = textureLayer.mirror;
            if (compositeProperty != null) {
                // filterChain and detailsG are used without checks, and value is not clamped.
                compositeProperty.filterChain.detailsG.strength = this.value;
            }
        }
        return Unit.INSTANCE;
    }
}
