/*
 * Installs a supplied bitmap into the named layer of the effect controller's makeup state, then
 * stores the clamped value and the mode on that layer. The state's layers are reset before the
 * lookup. Nothing happens when there is no state or no layer with that name.
 */
package app.editor4;

import android.graphics.Bitmap;

import app.image.ImageUtils;
import app.makeup.LayerState;
import app.makeup.MakeupState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ApplyMaskBitmapTask implements Function0 {
    public final EffectController controller;
    public final String key;
    public final float value;
    public final int mode;
    public final Bitmap bitmap;

    public ApplyMaskBitmapTask(EffectController controller, String key, float value, int mode, Bitmap bitmap) {
        this.controller = controller;
        this.key = key;
        this.value = value;
        this.mode = mode;
        this.bitmap = bitmap;
    }

    @Override
    public final Object invoke() {
        EffectController controller = this.controller;
        MakeupState state = controller.getEffectManager();

        if (state != null) {
            state.resetLayers();
            LayerState layer = state.getLayerByName(key);
            if (layer != null) {
                // The old bitmap is recycled only when it differs from the new one, so passing the
                // bitmap the layer already holds keeps it usable.
                if (layer.layerBitmap != bitmap) {
                    ImageUtils.recycleBitmap(layer.layerBitmap);
                }
                layer.layerBitmap = bitmap;
                layer.incrementFrameVersion();
                layer.hasLayer = true;
                // Clamps to 0..1, so 1.3 becomes 1.0 and -0.2 becomes 0.0; NaN passes through both
                // calls unchanged.
                float clamped = Math.max(0.0f, Math.min(1.0f, value));
                layer.scale = clamped;
                layer.rotation = mode;
            }
        }
        return Unit.INSTANCE;
    }
}
