/*
 * Turns off the layer named by the brush result's affected mode. It then passes the effect state,
 * that mode, the captured bitmap and the result's render step to
 * EffectController.applyEffectParams.
 */
package app.editor4;

import android.graphics.Bitmap;
import app.makeup.LayerState;
import app.makeup.MakeupState;
import brush.BrushOperationResult;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class HideLayerBitmap implements Function0 {
    public final EffectController owner;
    public final BrushOperationResult item;
    public final Bitmap bitmap;

    public HideLayerBitmap(EffectController effectController, BrushOperationResult brushOperationResult, Bitmap bitmap) {
        this.owner = effectController;
        this.item = brushOperationResult;
        this.bitmap = bitmap;
    }

    @Override
    public final Object invoke() {
        BrushOperationResult brushOperationResult = this.item;
        String brushMode = brushOperationResult.getAffectedBrushMode();
        MakeupState effectManager = this.owner.getEffectManager();
        if (effectManager != null) {
            // A missing layer only skips the disable step; applyEffectParams still runs whenever
            // the effect state exists. ShowLayerBitmap takes the same path but enables the layer
            // instead of disabling it.
            LayerState layerByName = effectManager.getLayerByName(brushMode);
            if (layerByName != null) {
                layerByName.enabled = false;
            }
            EffectController.applyEffectParams(effectManager, brushMode, this.bitmap, brushOperationResult.getRenderStep());
        }
        return Unit.INSTANCE;
    }
}
