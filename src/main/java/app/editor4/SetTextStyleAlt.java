/*
 * Copies five captured values into the textStyleAlt entry of the current layer's filter chain.
 * text goes into mItemResource, size into mBlendType, family into mEffectResource, style into
 * mEffectBlendType, and path into path.
 */
package app.editor4;

import app.edit.CompositeProperty;
import app.filter.EyeDetailsProperty;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetTextStyleAlt implements Function0 {
    public final ModeSwitchHelper owner;
    public final String text;
    public final int size;
    public final String family;
    public final int style;
    public final String path;

    public SetTextStyleAlt(ModeSwitchHelper modeSwitchHelper, String text, int size, String family, int style, String path) {
        this.owner = modeSwitchHelper;
        this.text = text;
        this.size = size;
        this.family = family;
        this.style = style;
        this.path = path;
    }

    @Override
    public final Object invoke() {
        TextureLayer textureLayer = this.owner.getCurrentItem();
        if (textureLayer != null) {
            CompositeProperty compositeProperty = textureLayer.mirror;
            if (compositeProperty != null) {
                // SetTextStyle fills the same five fields on textStyle instead. Here a missing
                // layer or composite property skips the update, while filterChain and textStyleAlt
                // are dereferenced without checks.
                EyeDetailsProperty eyeDetailsProperty = compositeProperty.filterChain.textStyleAlt;
                eyeDetailsProperty.mItemResource = this.text;
                eyeDetailsProperty.mBlendType = this.size;
                eyeDetailsProperty.mEffectResource = this.family;
                eyeDetailsProperty.mEffectBlendType = this.style;
                eyeDetailsProperty.path = this.path;
            }
        }
        return Unit.INSTANCE;
    }
}
