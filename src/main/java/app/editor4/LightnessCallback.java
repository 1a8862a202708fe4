package app.editor4;

import app.edit.CompositeProperty;
import app.edit.TextProperty3;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Stores a lipstick material on the current item's textProperty, in the LipstickProperty layout:
 * text/fontFamily/fontStyle/label = material, overlay, closed-mouth and overlay closed-mouth
 * resources, shadowY = overlay blend type, secondPath = material feature. Skipped without an item
 * or mirror.
 */
public final class LightnessCallback implements Function0<Unit> {
    public final LipstickController controller;
    public final String materialFeature;
    public final String materialRes;
    public final String materialClosedRes;
    public final String materialOverlayRes;
    public final String materialOverlayClosedRes;
    public final int lightness;

    public LightnessCallback(LipstickController controller, String materialFeature, String materialRes,
                             String materialClosedRes, String materialOverlayRes,
                             String materialOverlayClosedRes, int lightness) {
        this.controller = controller;
        this.materialFeature = materialFeature;
        this.materialRes = materialRes;
        this.materialClosedRes = materialClosedRes;
        this.materialOverlayRes = materialOverlayRes;
        this.materialOverlayClosedRes = materialOverlayClosedRes;
        this.lightness = lightness;
    }

    @Override
    public Unit invoke() {
        TextureLayer layer = controller.getCurrentItem();
        if (layer != null) {
            CompositeProperty mirror = layer.mirror;
            if (mirror != null) {
                TextProperty3 text = mirror.textProperty;
                text.secondPath = materialFeature;
                text.text = materialRes;
                text.fontStyle = materialClosedRes;
                // The overlay pair is optional; the serializer keeps these strings non-null.
                text.fontFamily = materialOverlayRes == null ? "" : materialOverlayRes;
                text.label = materialOverlayClosedRes == null ? "" : materialOverlayClosedRes;
                text.shadowY = lightness;
            }
        }
        return Unit.INSTANCE;
    }
}
