/*
 * Stores the captured value as the wrinkles field of the touch property on the curve owner's
 * current layer.
 */
package app.editor4;

import app.beauty.model.TouchProperty;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetLayerFieldC implements Function0 {
    public final CurveController owner;
    public final float value;

    public SetLayerFieldC(CurveController curveController, float value) {
        this.owner = curveController;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        TextureLayer textureLayer = this.owner.getCurrentItem();
        // A missing current layer or touch property skips the write and leaves the layer
        // untouched. The sibling setters in this package change smooth, doubleChin, darkCircles,
        // brighten and whiten the same way.
        if (textureLayer != null) {
            TouchProperty touchProperty = textureLayer.colorAdjust;
            if (touchProperty != null) {
                touchProperty.wrinkles = this.value;
            }
        }
        return Unit.INSTANCE;
    }
}
