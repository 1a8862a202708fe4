/*
 * Releases the manager's mask texture and clears the field, unless the task counter has moved past
 * this task's version. A clear queued before a newer mask request therefore cannot wipe out that
 * newer mask.
 */
package app.history;

import app.gl.GlUtils;
import kotlin.Unit;

public final class ClearFirstTaskIfCurrent implements kotlin.jvm.functions.Function0 {

    public final int version;
    public final RemoveHistoryManager owner;

    public ClearFirstTaskIfCurrent(int version, RemoveHistoryManager removeHistoryManager) {
        this.version = version;
        this.owner = removeHistoryManager;
    }

    @Override
    public final Object invoke() {
        RemoveHistoryManager history = owner;
        int current = history.getTaskCounter().get();

        // A newer request has replaced this one
        if (version != current) {
            return Unit.INSTANCE;
        }
        // The texture is released before the field is nulled.
        GlUtils.releaseTexture(history.getMaskBitmap());
        history.setMaskBitmap(null);
        return Unit.INSTANCE;
    }
}
