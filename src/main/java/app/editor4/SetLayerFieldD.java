package app.editor4;

import app.beauty.model.TouchProperty;
import app.model2.TextureLayer;
import dp.g0_2;
import qp.a_2;

public final class SetLayerFieldD implements a_2 {
    public final CurveController owner;
    public final float value;

    public SetLayerFieldD(CurveController curveController, float value) {
        this.owner = curveController;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // Writes only colorAdjust.doubleChin. A missing layer or colorAdjust drops the value
        // silently.
        TextureLayer textureLayer = this.owner.getCurrentItem();
        if (textureLayer != null) {
            TouchProperty touchProperty = textureLayer.colorAdjust;
            if (touchProperty != null) {
                touchProperty.doubleChin = this.value;
            }
        }
        return g0_2.a;
    }
}
