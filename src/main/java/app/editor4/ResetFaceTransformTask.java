/*
 * Returns the current item's reshape property to a zero state: start and current points to the
 * origin, radius and bloat scale to zero, and history recording off. Nothing changes when the item
 * or its property is null.
 */
package app.editor4;

import app.edit.ReshapeProperty;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetFaceTransformTask implements Function0 {
    public final ReshapeController controller;

    public ResetFaceTransformTask(ReshapeController controller) {
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        TextureLayer layer = this.controller.getCurrentItem();
        if (layer != null) {
            ReshapeProperty property = layer.border;
            if (property != null) {
                property.setStartPoint(0.0f, 0.0f);
                property.setNowPoint(0.0f, 0.0f);
                property.radius = 0.0f;
                property.setBloatScale(0.0f);
                property.setAddToHistory(false);
            }
        }
        return Unit.INSTANCE;
    }
}
