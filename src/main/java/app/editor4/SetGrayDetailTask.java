/*
 * Stores the value in the details field of the current item's colorAdjust property and points its
 * label at a fixed gray-details pen resource path. Both writes are skipped together when the item
 * or colorAdjust is null.
 */
package app.editor4;

import app.beauty.model.TouchProperty;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetGrayDetailTask implements Function0 {
    public final CurveController controller;
    public final float value;

    public SetGrayDetailTask(CurveController controller, float value) {
        this.controller = controller;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        CurveController controller = this.controller;
        TextureLayer item = controller.getCurrentItem();
        if (item != null) {
            TouchProperty adjust = item.colorAdjust;
            if (adjust != null) {
                adjust.details = this.value;
                adjust.label = "aitouch/aitouch_gray_details.pen";
            }
        }
        return Unit.INSTANCE;
    }
}
