/*
 * Sets the intensity of the waist shape property inside the current item's glow property to the
 * stored value, without clamping. Item, glow and waistProperty are each checked for null in turn,
 * and any null ends the task with nothing changed.
 */
package app.editor4;

import app.body.BodyManualAdjustController;
import app.body.BodyManualAdjustProperty;
import app.body.ShapeProperty;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetOpacityTask implements Function0 {
    public final BodyManualAdjustController controller;
    public final float value;

    public SetOpacityTask(BodyManualAdjustController controller, float value) {
        this.controller = controller;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        BodyManualAdjustController controller = this.controller;
        TextureLayer layer = controller.getCurrentItem();
        if (layer != null) {
            BodyManualAdjustProperty manual = layer.glow;
            if (manual != null) {
                ShapeProperty p = manual.waistProperty;
                if (p != null) {
                    p.intensity = this.value;
                }
            }
        }
        return Unit.INSTANCE;
    }
}
