/*
 * Sets autoShoulders on the stroke property of the first layer in the owner's scene to the
 * captured value.
 */
package app.editor4;

import app.body.BodyAutoAdjustProperty;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetBeautyValueK implements Function0 {
    public final BodyAutoAdjustController owner;
    public final float value;

    public SetBeautyValueK(BodyAutoAdjustController bodyAutoAdjustController, float value) {
        this.owner = bodyAutoAdjustController;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        TextureLayer firstLayer = this.owner.getContainerItem4().getFirstLayer();
        // A missing first layer or stroke property skips the write. The scene itself is not
        // null-checked, so a null container throws. SetBeautyValueJ does the same for autoArms.
        if (firstLayer != null) {
            BodyAutoAdjustProperty bodyAutoAdjustProperty = firstLayer.stroke;
            if (bodyAutoAdjustProperty != null) {
                bodyAutoAdjustProperty.autoShoulders = this.value;
            }
        }
        return Unit.INSTANCE;
    }
}
