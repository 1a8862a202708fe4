/*
 * Writes the stored value, without clamping, into the brighten field of the current item's
 * colorAdjust property. When the item or colorAdjust is null the write is skipped and the task
 * still returns Unit.
 */
package app.editor4;

import app.beauty.model.TouchProperty;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetHueTask implements Function0 {
    public final CurveController controller;
    public final float value;

    public SetHueTask(CurveController controller, float value) {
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
                p.brighten = this.value;
            }
        }
        return Unit.INSTANCE;
    }
}
