/*
 * Resets the current layer's reshape property, when both exist, to type 0 with zero bloat scale
 * and the step's points as input matrix, marked to use input and not to add history.
 */
package app.editor4;

import app.data2.PointArrayStep;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Lambda adapter for AnimationReset */
public final class AnimationReset implements Function0<Unit> {
    public final ReshapeController host;
    /**
     * Its points are fetched through getPoints each time invoke runs, not at construction.
     */
    public final PointArrayStep step;

    public AnimationReset(ReshapeController host, PointArrayStep step) {
        this.host = host;
        this.step = step;
    }

    @Override
    public final Unit invoke() {
        
        app.model2.TextureLayer layer = host.getCurrentItem();
        if (layer != null) {
            app.edit.ReshapeProperty prop = layer.border;
            if (prop != null) {
                prop.reshapeType = 0;
                prop.setBloatScale(0.0f);
                prop.setInputMatrix(step.getPoints());
                prop.useInput = true;
                prop.setAddToHistory(false);
            }
        }
        return Unit.INSTANCE;
    }
}
