/*
 * Clears three settings on the reshape property of the controller's current item: history
 * recording is turned off, and isEditing and protectOpen are set to false. A null item or property
 * skips all three.
 */
package app.editor4;

import app.edit.ReshapeProperty;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearFaceFlagsTask implements Function0 {
    public final ReshapeController controller;

    public ClearFaceFlagsTask(ReshapeController controller) {
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        TextureLayer layer = this.controller.getCurrentItem();
        if (layer != null) {
            ReshapeProperty property = layer.border;
            if (property != null) {
                property.setAddToHistory(false);
                property.isEditing = false;
                property.protectOpen = false;
            }
        }
        return Unit.INSTANCE;
    }
}
