/*
 * Sets autoArms on the stroke property of the first layer in the owner's scene to the captured
 * value.
 */
package app.editor4;

import app.body.BodyAutoAdjustProperty;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetBeautyValueJ implements Function0 {
    public final BodyAutoAdjustController owner;
    public final float value;

    public SetBeautyValueJ(BodyAutoAdjustController bodyAutoAdjustController, float value) {
        this.owner = bodyAutoAdjustController;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        TextureLayer firstLayer = this.owner.getContainerItem4().getFirstLayer();
        // A missing first layer or stroke property leaves everything unchanged. The scene returned
        // by getContainerItem4 is not null-checked. SetBeautyValueK follows the same path for
        // autoShoulders.
        if (firstLayer != null) {
            BodyAutoAdjustProperty bodyAutoAdjustProperty = firstLayer.stroke;
            if (bodyAutoAdjustProperty != null) {
                bodyAutoAdjustProperty.autoArms = this.value;
            }
        }
        return Unit.INSTANCE;
    }
}
