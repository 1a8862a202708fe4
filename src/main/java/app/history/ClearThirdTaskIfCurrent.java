package app.history;

import app.gl.GlUtils;
import dp.g0_2;

public final class ClearThirdTaskIfCurrent implements qp.a_2 {

    public final int expected;
    public final RemoveHistoryManager history;

    public ClearThirdTaskIfCurrent(int i, RemoveHistoryManager removeHistoryManager) {
        this.expected = i;
        this.history = removeHistoryManager;
    }

    /**
     * Frees resultBitmap only while initCounter still equals the captured value; on a mismatch a
     * newer request owns it and nothing is released.
     */
    @Override
    public final Object invoke() {
        RemoveHistoryManager removeHistoryManager = this.history;
        int initTaskCounter = removeHistoryManager.initCounter.get();
        int initCounter = this.expected;
        if (initCounter != initTaskCounter) {
            return g0_2.a;
        }
        GlUtils.releaseTexture(removeHistoryManager.resultBitmap);
        removeHistoryManager.resultBitmap = null;
        return g0_2.a;
    }
}
