/*
 * Releases and clears the preview texture when the auto counter still equals this task's version;
 * a newer version makes the call a no-op. It guards the same counter and field as the preview
 * upload task.
 */
package app.history;

import app.gl.GlUtils;
import kotlin.Unit;

public final class ClearSecondTaskIfCurrent implements kotlin.jvm.functions.Function0 {

    public final int version;
    public final RemoveHistoryManager manager;

    public ClearSecondTaskIfCurrent(int version, RemoveHistoryManager removeHistoryManager) {
        this.version = version;
        this.manager = removeHistoryManager;
    }

    @Override
    public final Object invoke() {
        RemoveHistoryManager history = manager;
        int current = history.getAutoCounter().get();
        // A changed counter means a newer preview request exists, so nothing is released.
        if (version != current) {
            return Unit.INSTANCE;
        }
        GlUtils.releaseTexture(history.getPreviewBitmap());
        history.setPreviewBitmap(null);
        return Unit.INSTANCE;
    }
}
