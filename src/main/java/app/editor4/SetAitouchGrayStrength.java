/*
 * Writes the given value into the details field of the current layer's touch property. It also
 * sets that property's label to a fixed aitouch gray-details resource path.
 */
package app.editor4;

import app.beauty.model.TouchProperty;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetAitouchGrayStrength implements Function0 {
    public final CurveController owner;
    public final float value;

    public SetAitouchGrayStrength(CurveController curveController, float value) {
        this.owner = curveController;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        TextureLayer textureLayer = this.owner.getCurrentItem();
        // Nothing changes when there is no current layer or when that layer has no touch property.
        // Both fields are written together or not at all.
        if (textureLayer != null) {
            TouchProperty touchProperty = textureLayer.colorAdjust;
            if (touchProperty != null) {
                touchProperty.details = this.value;
                touchProperty.label = "aitouch/aitouch_gray_details.pen";
            }
        }
        return Unit.INSTANCE;
    }
}
