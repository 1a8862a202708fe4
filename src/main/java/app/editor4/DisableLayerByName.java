/*
 * Disables and then clears a named layer in the owner's effect state. Nothing happens when that
 * state is missing.
 */
package app.editor4;

import app.makeup.LayerState;
import app.makeup.MakeupState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DisableLayerByName implements Function0 {
    public final EffectController owner;
    public final String layerName;

    public DisableLayerByName(EffectController effectController, String layerName) {
        this.owner = effectController;
        this.layerName = layerName;
    }

    @Override
    public final Object invoke() {
        MakeupState effectManager = this.owner.getEffectManager();
        if (effectManager != null) {
            String layerName = this.layerName;
            // The layer is looked up separately for each step. A name with no layer skips both the
            // disable and the clear, and the clear acts on whatever the second lookup returns.
            LayerState layerByName = effectManager.getLayerByName(layerName);
            if (layerByName != null) {
                layerByName.enabled = false;
            }
            LayerState layerByName2 = effectManager.getLayerByName(layerName);
            if (layerByName2 != null) {
                layerByName2.clear();
            }
        }
        return Unit.INSTANCE;
    }
}
