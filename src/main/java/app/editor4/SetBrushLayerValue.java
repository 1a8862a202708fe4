/*
 * Stores the captured value as the smooth field of the touch property on the curve owner's current
 * layer.
 */
package app.editor4;

import app.beauty.model.TouchProperty;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetBrushLayerValue implements Function0 {
    public final CurveController owner;
    public final float value;

    public SetBrushLayerValue(CurveController curveController, float value) {
        this.owner = curveController;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        TextureLayer textureLayer = this.owner.getCurrentItem();
        // The write is skipped when there is no current layer or touch property. The SetLayerField
        // classes follow this same path for other touch fields.
        if (textureLayer != null) {
            TouchProperty touchProperty = textureLayer.colorAdjust;
            if (touchProperty != null) {
                touchProperty.smooth = this.value;
            }
        }
        return Unit.INSTANCE;
    }
}
