/*
 * Applies a partial update to the custom relight settings of the current layer: each of the four
 * boxed values is written only when it is non-null, so a caller can change any subset of them.
 */
package app.editor4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Lambda adapter for BoundsFloatUpdate */
public final class BoundsFloatUpdate implements Function0 {
    public final TextEditController host;
    /**
     * Feeds brightness; top feeds size, right feeds temperature and bottom feeds softness.
     */
    public final Float left;
    public final Float top;
    public final Float right;
    public final Float bottom;

    public BoundsFloatUpdate(TextEditController host, Float left, Float top, Float right, Float bottom) {
        this.host = host;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public final Object invoke() {
        
        app.model2.TextureLayer layer = host.getCurrentItem();
        if (layer != null) {
            app.edit.RelightProperty prop = layer.text;
            if (prop != null) {
                app.edit.RelightCustomProperty child = prop.custom;
                if (child != null) {
                    // Example: left 0.5 with the other three null changes only brightness to 0.5,
                    // leaving size, temperature and softness as they were.
                    if (left != null) child.brightness = left.floatValue();
                    if (top != null) child.size = top.floatValue();
                    if (right != null) child.temperature = right.floatValue();
                    if (bottom != null) child.softness = bottom.floatValue();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
