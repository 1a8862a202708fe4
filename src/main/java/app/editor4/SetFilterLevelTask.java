/*
 * Writes the stored value, without clamping, into the acne field of the current item's colorAdjust
 * property. When the item or colorAdjust is null the write is skipped and the task still returns
 * Unit.
 */
package app.editor4;

import app.beauty.model.TouchProperty;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetFilterLevelTask implements Function0 {
    public final CurveController controller;
    public final float value;

    public SetFilterLevelTask(CurveController controller, float value) {
        this.controller = controller;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        CurveController controller = this.controller;
        TextureLayer item = controller.getCurrentItem();
        if (item != null) {
            TouchProperty p = item.colorAdjust;
            if (p != null) {
                p.acne = this.value;
            }
        }
        return Unit.INSTANCE;
    }
}
