package app.editor4;

import app.beauty.model.TouchProperty;
import app.model2.TextureLayer;
import dp.g0_2;
import qp.a_2;

public final class SetLayerFieldC implements a_2 {
    public final CurveController owner;
    public final float value;

    public SetLayerFieldC(CurveController curveController, float value) {
        this.owner = curveController;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // Writes only colorAdjust.wrinkles. With no current layer or no colorAdjust, the value is
        // dropped without notice.
        TextureLayer textureLayer = this.owner.getCurrentItem();
        if (textureLayer != null) {
            TouchProperty touchProperty = textureLayer.colorAdjust;
            if (touchProperty != null) {
                touchProperty.wrinkles = this.value;
            }
        }
        return g0_2.a;
    }
}
