package app.editor4;

import dp.g0_2;
import qp.a_2;

public final class DisableFlagMAlt implements a_2 {
    public final ResetEditor owner;

    public DisableFlagMAlt(ResetEditor resetEditor) {
        this.owner = resetEditor;
    }

    @Override
    public final Object invoke() {
        // Clears only the scene's ready flag, the same as DisableFlagM.
        this.owner.getContainerItem4().ready = false;
        return g0_2.a;
    }
}
