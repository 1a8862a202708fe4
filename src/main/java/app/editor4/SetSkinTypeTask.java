/*
 * Maps the numeric level to a teethRepair label on the current item's colorAdjust property; a null
 * item or property leaves the label unchanged.
 */
package app.editor4;

import app.beauty.model.TouchProperty;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetSkinTypeTask implements Function0 {
    public final CurveController controller;
    public final float value;

    public SetSkinTypeTask(CurveController controller, float value) {
        this.controller = controller;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        CurveController controller = this.controller;
        TextureLayer layer = controller.getCurrentItem();
        if (layer != null) {
            TouchProperty p = layer.colorAdjust;
            if (p != null) {
                String teethRepair;
                // Values of 2 or more give "polished", values above 0 and below 2 give "natural",
                // and 0, negatives and NaN give an empty string; for example 1.5 maps to "natural"
                // and 2.0 to "polished".
                if (value >= 2.0f) {
                    teethRepair = "polished";
                } else if (value > 0.0f) {
                    teethRepair = "natural";
                } else {
                    teethRepair = "";
                }
                p.teethRepair = teethRepair;
            }
        }
        return Unit.INSTANCE;
    }
}
