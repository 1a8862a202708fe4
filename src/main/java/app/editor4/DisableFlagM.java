/*
 * Clears the ready flag on the scene returned by the owning BodyAutoAdjustController. That scene
 * is not null-checked, so a null container throws a NullPointerException.
 */
package app.editor4;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DisableFlagM implements Function0<Unit> {
    public final BodyAutoAdjustController owner;

    public DisableFlagM(BodyAutoAdjustController bodyAutoAdjustController) {
        this.owner = bodyAutoAdjustController;
    }

    @Override
    public final Unit invoke() {
        this.owner.getContainerItem4().ready = false;
        return Unit.INSTANCE;
    }
}
