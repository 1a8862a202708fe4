package app.editor4;

import app.body.BodyAutoAdjustProperty;
import app.model2.TextureLayer;
import dp.g0_2;
import qp.a_2;

public final class SetBeautyValueK implements a_2 {
    public final BodyAutoAdjustController owner;
    public final float value;

    public SetBeautyValueK(BodyAutoAdjustController bodyAutoAdjustController, float value) {
        this.owner = bodyAutoAdjustController;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // Same path as SetBeautyValueJ, but writes autoShoulders. It uses the scene's first layer,
        // and a null layer or stroke skips the write.
        TextureLayer firstLayer = this.owner.getContainerItem4().getFirstLayer();
        if (firstLayer != null) {
            BodyAutoAdjustProperty bodyAutoAdjustProperty = firstLayer.stroke;
            if (bodyAutoAdjustProperty != null) {
                bodyAutoAdjustProperty.autoShoulders = this.value;
            }
        }
        return g0_2.a;
    }
}
