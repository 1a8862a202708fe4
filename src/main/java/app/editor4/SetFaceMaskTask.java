/*
 * Replaces the filterChain of the current item's mirror with the result of provider.copy(), taken
 * afresh on every run. A null item or mirror skips the replacement; with both present, a null
 * provider throws NullPointerException.
 */
package app.editor4;

import app.edit.CompositeProperty;
import app.filter.EyeProperty;
import app.model2.TextureLayer;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetFaceMaskTask implements Function0<Unit> {
    public final MakeupController controller;
    public final EyeProperty provider;

    public SetFaceMaskTask(MakeupController controller, EyeProperty provider) {
        this.controller = controller;
        this.provider = provider;
    }

    @Override
    public final Unit invoke() {
        MakeupController controller = this.controller;
        TextureLayer item = controller.getCurrentItem();
        if (item != null) {
            CompositeProperty c = item.mirror;
            if (c != null) {
                c.filterChain = provider.copy();
            }
        }
        return Unit.INSTANCE;
    }
}
