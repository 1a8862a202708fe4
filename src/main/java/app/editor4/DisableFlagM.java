package app.editor4;

import dp.g0_2;
import qp.a_2;

public final class DisableFlagM implements a_2 {
    public final BodyAutoAdjustController owner;

    public DisableFlagM(BodyAutoAdjustController bodyAutoAdjustController) {
        this.owner = bodyAutoAdjustController;
    }

    @Override
    public final Object invoke() {
        // Clears only the scene's ready flag. getContainerItem4 is assumed non-null.
        this.owner.getContainerItem4().ready = false;
        return g0_2.a;
    }
}
