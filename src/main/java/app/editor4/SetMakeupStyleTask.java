/*
 * Swaps the current item's mirror styleProperty for the result of provider.copy(). Nothing happens
 * for a null item or mirror; with both present, a null provider throws NullPointerException.
 */
package app.editor4;

import app.edit.CompositeProperty;
import app.edit.StyleProperty;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetMakeupStyleTask implements Function0<Unit> {
    public final MakeupController controller;
    public final StyleProperty provider;

    public SetMakeupStyleTask(MakeupController controller, StyleProperty provider) {
        this.controller = controller;
        this.provider = provider;
    }

    @Override
    public final Unit invoke() {
        MakeupController controller = this.controller;
        TextureLayer layer = controller.getCurrentItem();
        if (layer != null) {
            CompositeProperty mirror = layer.mirror;
            if (mirror != null) {
                mirror.styleProperty = provider.copy();
            }
        }
        return Unit.INSTANCE;
    }
}
