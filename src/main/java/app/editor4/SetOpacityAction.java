/*
 * Stores value into autoNeck of the body auto-adjust property on the controller's container first
 * layer. Without that layer or its stroke property, nothing changes.
 */
package app.editor4;

import app.body.BodyAutoAdjustProperty;
import app.model2.TextureLayer;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class SetOpacityAction implements Function0 {
    public final BodyAutoAdjustController owner;
    public final float value;

    public SetOpacityAction(BodyAutoAdjustController owner, float value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public Object invoke() {
        TextureLayer firstLayer = this.owner.getContainerItem4().getFirstLayer();
        if (firstLayer != null) {
            BodyAutoAdjustProperty bodyAutoAdjustProperty = firstLayer.stroke;
            if (bodyAutoAdjustProperty != null) {
                // Only autoNeck is written; autoNeckThickness, autoNeckLength and the other
                // intensities stay as they were.
                bodyAutoAdjustProperty.autoNeck = this.value;
            }
        }
        return Unit.INSTANCE;
    }
}
