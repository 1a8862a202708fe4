/*
 * Writes five settings together into detailsB of the current item's composite filter chain. Does
 * nothing when the current item or its mirror property is missing.
 */
package app.editor4;

import app.edit.CompositeProperty;
import app.filter.EyeDetailsProperty;
import app.model2.TextureLayer;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class SetStrokeAction implements Function0 {
    public final ModeSwitchHelper owner;
    public final String text;
    public final int size;
    public final String font;
    public final int color;
    public final String style;

    public SetStrokeAction(ModeSwitchHelper owner, String text, int size, String font, int color, String style) {
        this.owner = owner;
        this.text = text;
        this.size = size;
        this.font = font;
        this.color = color;
        this.style = style;
    }

    @Override
    public Object invoke() {
        TextureLayer textureLayer = this.owner.getCurrentItem();
        if (textureLayer != null) {
            CompositeProperty compositeProperty = textureLayer.mirror;
            if (compositeProperty != null) {
                // filterChain and detailsB are dereferenced without checks.
                EyeDetailsProperty eyeDetailsProperty = compositeProperty.filterChain.detailsB;
                // Each argument lands in a field of a different name: text to mItemResource, size
                // to mBlendType, font to mEffectResource, color to mEffectBlendType and style to
                // resourceColor. All are stored unvalidated.
                eyeDetailsProperty.mItemResource = this.text;
                eyeDetailsProperty.mBlendType = this.size;
                eyeDetailsProperty.mEffectResource = this.font;
                eyeDetailsProperty.mEffectBlendType = this.color;
                eyeDetailsProperty.resourceColor = this.style;
            }
        }
        return Unit.INSTANCE;
    }
}
