/*
 * Swaps the current item's mirror textProperty for the result of settings.copy(). Nothing happens
 * for a null item or mirror; with both present, a null settings object throws
 * NullPointerException.
 */
package app.editor4;

import app.edit.CompositeProperty;
import app.edit.TextProperty3;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetLipstickSettingTask implements Function0<Unit> {
    public final MakeupController controller;
    public final TextProperty3 settings;

    public SetLipstickSettingTask(MakeupController controller, TextProperty3 settings) {
        this.controller = controller;
        this.settings = settings;
    }

    @Override
    public final Unit invoke() {
        MakeupController controller = this.controller;
        TextureLayer layer = controller.getCurrentItem();
        if (layer != null) {
            CompositeProperty c = layer.mirror;
            if (c != null) {
                c.textProperty = settings.copy();
            }
        }
        return Unit.INSTANCE;
    }
}
