/*
 * Maps strength to a label and stores it in teethRepair on the current item's colorAdjust
 * property. Skipped when the item or the property is missing.
 */
package app.editor4;

import app.beauty.model.TouchProperty;
import app.model2.TextureLayer;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class SetFilterStrengthAction implements Function0 {
    public final CurveController editor;
    public final float strength;

    public SetFilterStrengthAction(CurveController editor, float strength) {
        this.editor = editor;
        this.strength = strength;
    }

    @Override
    public Object invoke() {
        TextureLayer textureLayer = this.editor.getCurrentItem();
        if (textureLayer != null) {
            TouchProperty touchProperty = textureLayer.colorAdjust;
            if (touchProperty != null) {
                float f = this.strength;
                // Thresholds: 2.0 or more gives polished, a value such as 0.5 gives natural, and
                // 0, negatives or NaN give an empty string.
                touchProperty.teethRepair = f >= 2.0f ? "polished" : f > 0.0f ? "natural" : "";
            }
        }
        return Unit.INSTANCE;
    }

}
