/*
 * Resets the layers of the effect controller's makeup state when the controller has one; with no
 * state the task does nothing.
 */
package app.editor4;

import app.makeup.MakeupState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReleaseMakeupTask implements Function0 {
    public final EffectController controller;

    public ReleaseMakeupTask(EffectController controller) {
        this.controller = controller;
    }

    @Override
    public final Object invoke() {
        MakeupState state = this.controller.getEffectManager();
        if (state != null) {
            state.resetLayers();
        }
        return Unit.INSTANCE;
    }
}
