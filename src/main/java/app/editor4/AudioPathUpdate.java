/*
 * Writes the captured path string into the teethRepair field of the current layer's touch
 * property; a missing layer or property turns the call into a no-op.
 */
package app.editor4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AudioPathUpdate implements Function0 {
    public final CurveController host;
    /**
     * Stored exactly as given, including null.
     */
    public final String path;

    public AudioPathUpdate(CurveController host, String path) {
        this.host = host;
        this.path = path;
    }

    @Override
    public final Object invoke() {
        
        app.model2.TextureLayer layer = host.getCurrentItem();
        if (layer != null) {
            app.beauty.model.TouchProperty prop = layer.colorAdjust;
            if (prop != null) {
                prop.teethRepair = path;
            }
        }
        return Unit.INSTANCE;
    }
}
