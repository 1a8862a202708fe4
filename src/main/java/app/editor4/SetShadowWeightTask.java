/*
 * Stores the value as textSize on the text property of the current item's mirror, checking item,
 * mirror and text property for null in turn; any null ends the task without change. No clamping is
 * applied, so the caller owns the range.
 */
package app.editor4;

import app.edit.CompositeProperty;
import app.edit.TextProperty3;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetShadowWeightTask implements Function0<Unit> {
    public final LipstickController controller;
    public final float value;

    public SetShadowWeightTask(LipstickController controller, float value) {
        this.controller = controller;
        this.value = value;
    }

    @Override
    public final Unit invoke() {
        LipstickController controller = this.controller;
        TextureLayer layer = controller.getCurrentItem();
        if (layer != null) {
            CompositeProperty mirror = layer.mirror;
            if (mirror != null) {
                TextProperty3 text = mirror.textProperty;
                if (text != null) {
                    text.textSize = this.value;
                }
            }
        }
        return Unit.INSTANCE;
    }
}
