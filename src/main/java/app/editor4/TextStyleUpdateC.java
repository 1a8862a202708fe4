/*
 * Copies five captured values into the eyebrow EyeDetailsProperty of the current layer's composite
 * filter chain, getting the layer from an EmptyController instead of a ModeSwitchHelper; a null
 * layer or composite property skips all five writes.
 */
package app.editor4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Lambda adapter for TextStyleUpdateC */
public final class TextStyleUpdateC implements Function0 {
    public final EmptyController host;
    public final String text;
    public final int size;
    public final String fontFamily;
    public final int fontStyle;
    public final String fontName;

    public TextStyleUpdateC(EmptyController host, String text, int size, String fontFamily, int fontStyle, String fontName) {
        this.host = host;
        this.text = text;
        this.size = size;
        this.fontFamily = fontFamily;
        this.fontStyle = fontStyle;
        this.fontName = fontName;
    }

    @Override
    public final Object invoke() {
        
        app.model2.TextureLayer layer = host.getCurrentItem();
        if (layer != null) {
            app.edit.CompositeProperty prop = layer.mirror;
            if (prop != null) {
                app.filter.EyeDetailsProperty eye = prop.filterChain.mEyebrowProperty;
                    // text, size, fontFamily and fontStyle fill mItemResource, mBlendType,
                    // mEffectResource and mEffectBlendType, in that order.
                    eye.mItemResource = text;
                    eye.mBlendType = size;
                    eye.mEffectResource = fontFamily;
                    eye.mEffectBlendType = fontStyle;
                    // Unlike TextStyleUpdate and TextStyleUpdateB, fontName goes to firstPath
                    // here, not to fontName.
                    eye.firstPath = fontName;
            }
        }
        return Unit.INSTANCE;
    }
}
