package app.history;

import app.gl.GlUtils;
import dp.g0_2;

public final class ClearSecondTaskIfCurrent implements qp.a_2 {

    public final int version;
    public final RemoveHistoryManager manager;

    public ClearSecondTaskIfCurrent(int i, RemoveHistoryManager removeHistoryManager) {
        this.version = i;
        this.manager = removeHistoryManager;
    }

    /**
     * Like the mask clearer, but checks autoCounter and frees previewBitmap instead.
     */
    @Override
    public final Object invoke() {
        RemoveHistoryManager history = manager;
        int current = history.autoCounter.get();
        if (version != current) {
            return g0_2.a;
        }
        GlUtils.releaseTexture(history.previewBitmap);
        // Nulled so a later upload does not release it twice.
        history.previewBitmap = null;
        return g0_2.a;
    }
}
