/*
 * Looks up a named layer in the owner's effect state. If both the state and the layer exist, it
 * marks the layer as present, stores the given alpha, clamped to 0..1, in its scale, and stores
 * the order in its rotation.
 */
package app.editor4;

import app.makeup.LayerState;
import app.makeup.MakeupState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ApplyClampedLayerAlpha implements Function0 {
    public final EffectController owner;
    public final String layerName;
    public final float alpha;
    public final int order;

    public ApplyClampedLayerAlpha(EffectController effectController, String layerName, float alpha, int order) {
        this.owner = effectController;
        this.layerName = layerName;
        this.alpha = alpha;
        this.order = order;
    }

    @Override
    public final Object invoke() {
        MakeupState effectManager = this.owner.getEffectManager();
        if (effectManager != null) {
            LayerState layerByName = effectManager.getLayerByName(this.layerName);
            if (layerByName != null) {
                layerByName.hasLayer = true;
                // The alpha is clamped to the range 0 to 1, so 1.4 becomes 1.0, -0.2 becomes 0.0
                // and 0.5 is kept. NaN passes through both Math calls unchanged.
                layerByName.scale = Math.max(0.0f, Math.min(1.0f, this.alpha));
                layerByName.rotation = this.order;
            }
        }
        return Unit.INSTANCE;
    }
}
