package app.editor4;

import app.edit.CompositeProperty;
import app.model2.TextureLayer;
import dp.g0_2;
import qp.a_2;

public final class SetFrameFieldC implements a_2 {
    public final ModeSwitchHelper owner;
    public final float value;

    public SetFrameFieldC(ModeSwitchHelper modeSwitchHelper, float value) {
        this.owner = modeSwitchHelper;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // Writes only frameC.strength on the mirror's filter chain. Nothing happens without a
        // current item or mirror.
        TextureLayer textureLayer = this.owner.getCurrentItem();
        if (textureLayer != null) {
            CompositeProperty compositeProperty = textureLayer.mirror;
            if (compositeProperty != null) {
                compositeProperty.filterChain.frameC.strength = this.value;
            }
        }
        return g0_2.a;
    }
}
