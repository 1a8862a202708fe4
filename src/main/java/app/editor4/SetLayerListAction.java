/*
 * Replaces the contents of detectIds on the body auto-adjust property of the container's first
 * layer with the given list. Skipped when that layer or its stroke property is missing.
 */
package app.editor4;

import app.body.BodyAutoAdjustProperty;
import app.model2.TextureLayer;

import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class SetLayerListAction implements Function0<Unit> {
    public final BodyAutoAdjustController owner;
    public final List layers;

    public SetLayerListAction(BodyAutoAdjustController owner, List layers) {
        this.owner = owner;
        this.layers = layers;
    }

    @Override
    public Unit invoke() {
        TextureLayer firstLayer = this.owner.getContainerItem4().getFirstLayer();
        if (firstLayer != null) {
            BodyAutoAdjustProperty bodyAutoAdjustProperty = firstLayer.stroke;
            if (bodyAutoAdjustProperty != null) {
                // Clearing first means earlier ids are dropped rather than merged. An empty list
                // leaves detectIds empty.
                bodyAutoAdjustProperty.detectIds.clear();
                bodyAutoAdjustProperty.detectIds.addAll(this.layers);
            }
        }
        return Unit.INSTANCE;
    }
}
