package app.editor4;

import app.edit.CompositeProperty;
import app.model2.TextureLayer;
import dp.g0_2;
import qp.a_2;

public final class SetFrameFieldH implements a_2 {
    public final ModeSwitchHelper owner;
    public final float value;

    public SetFrameFieldH(ModeSwitchHelper modeSwitchHelper, float value) {
        this.owner = modeSwitchHelper;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // Writes textBinding.strength on the current layer's mirror. Only the layer and mirror are
        // null-checked; filterChain and textBinding are assumed present.
        TextureLayer textureLayer = this.owner.getCurrentItem();
        if (textureLayer != null) {
            CompositeProperty compositeProperty = textureLayer.mirror;
            if (compositeProperty != null) {
                compositeProperty.filterChain.textBinding.strength = this.value;
            }
        }
        return g0_2.a;
    }
}
