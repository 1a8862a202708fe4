/*
 * Sets isEditing to false on the reshape property of the controller's current item and leaves its
 * other flags as they are; a null item or property makes this a no-op.
 */
package app.editor4;

import app.edit.ReshapeProperty;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetFaceFlagTask implements Function0 {
    public final ReshapeController controller;

    public ResetFaceFlagTask(ReshapeController controller) {
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        TextureLayer layer = this.controller.getCurrentItem();
        if (layer != null) {
            ReshapeProperty property = layer.border;
            if (property != null) {
                property.isEditing = false;
            }
        }
        return Unit.INSTANCE;
    }
}
