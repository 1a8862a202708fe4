/*
 * Fills the mole value of the current layer's composite adjust property. The name becomes the
 * first path, the label the item resource and the kind the blend type.
 */
package app.editor4;

import app.edit.CompositeProperty;
import app.model2.TextureLayer;
import kotlin.Unit;
import app.adjust.AdjustValue;
import kotlin.jvm.functions.Function0;

public final class SetSecondaryLayerInfo implements Function0 {
    public final ClickListenerC owner;
    public final String name;
    public final String label;
    public final int kind;

    public SetSecondaryLayerInfo(ClickListenerC clickListenerC, String name, String label, int kind) {
        this.owner = clickListenerC;
        this.name = name;
        this.label = label;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        TextureLayer textureLayer = this.owner.getCurrentItem();
        if (textureLayer != null) {
            CompositeProperty compositeProperty = textureLayer.mirror;
            if (compositeProperty != null) {
                // Only the layer and its composite property are null-checked; adjustProperty and
                // mole are used directly. SetSubLayerAlpha sets the strength of this same mole
                // value, and SetPrimaryLayerInfo fills freckle the same way.
                AdjustValue adjustValue = compositeProperty.adjustProperty.mole;
                adjustValue.firstPath = this.name;
                adjustValue.itemResource = this.label;
                adjustValue.blendType = this.kind;
            }
        }
        return Unit.INSTANCE;
    }
}
