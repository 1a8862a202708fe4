/*
 * Fills the dimple value of the current layer's composite adjust property. The name becomes the
 * first path, the tag the item resource and the index the blend type. The mask resource is set to
 * a fixed dimple mask path.
 */
package app.editor4;

import app.edit.CompositeProperty;
import app.model2.TextureLayer;
import kotlin.Unit;
import app.adjust.AdjustValue;
import kotlin.jvm.functions.Function0;

public final class SetDimpleMaskInfo implements Function0 {
    public final ClickListenerC owner;
    public final String name;
    public final String tag;
    public final int index;

    public SetDimpleMaskInfo(ClickListenerC clickListenerC, String name, String tag, int index) {
        this.owner = clickListenerC;
        this.name = name;
        this.tag = tag;
        this.index = index;
    }

    @Override
    public final Object invoke() {
        TextureLayer textureLayer = this.owner.getCurrentItem();
        if (textureLayer != null) {
            CompositeProperty compositeProperty = textureLayer.mirror;
            if (compositeProperty != null) {
                // Only the layer and its composite property are null-checked; adjustProperty and
                // dimple are read directly. SetPrimaryLayerInfo and SetSecondaryLayerInfo fill
                // freckle and mole the same way, but without setting a mask.
                AdjustValue adjustValue = compositeProperty.adjustProperty.dimple;
                adjustValue.firstPath = this.name;
                adjustValue.itemResource = this.tag;
                adjustValue.blendType = this.index;
                adjustValue.maskResource = "makeup/dimple_mask.pen";
            }
        }
        return Unit.INSTANCE;
    }
}
