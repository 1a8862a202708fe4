/*
 * Stores the captured value as the darkCircles field of the touch property on the curve owner's
 * current layer.
 */
package app.editor4;

import app.beauty.model.TouchProperty;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetLayerFieldE implements Function0 {
    public final CurveController owner;
    public final float value;

    public SetLayerFieldE(CurveController curveController, float value) {
        this.owner = curveController;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        TextureLayer textureLayer = this.owner.getCurrentItem();
        // When there is no current layer, or that layer has no touch property, nothing is written.
        // Only darkCircles changes, and the rest of the touch property keeps its values.
        if (textureLayer != null) {
            TouchProperty touchProperty = textureLayer.colorAdjust;
            if (touchProperty != null) {
                touchProperty.darkCircles = this.value;
            }
        }
        return Unit.INSTANCE;
    }
}
