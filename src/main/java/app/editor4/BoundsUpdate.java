/*
 * Sets the light position in the current layer's custom relight settings from the captured x and
 * y, provided the layer, its relight property and the custom child all exist.
 */
package app.editor4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Lambda adapter for BoundsUpdate */
public final class BoundsUpdate implements Function0 {
    public final TextEditController host;
    public final float x;
    public final float y;

    public BoundsUpdate(TextEditController host, float x, float y) {
        this.host = host;
        this.x = x;
        this.y = y;
    }

    @Override
    public final Object invoke() {
        
        app.model2.TextureLayer layer = host.getCurrentItem();
        if (layer != null) {
            app.edit.RelightProperty prop = layer.text;
            if (prop != null) {
                app.edit.RelightCustomProperty child = prop.custom;
                if (child != null) {
                    // Both coordinates are written in the same call; unlike BoundsFloatUpdate, no
                    // value is skipped.
                    child.lightX = x;
                    child.lightY = y;
                }
            }
        }
        return Unit.INSTANCE;
    }
}
